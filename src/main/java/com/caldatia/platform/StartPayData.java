/*
 * A package-private holder that pairs a PayData with an Activity, each set and read through plain
 * accessors.
 */
package com.caldatia.platform;

import android.app.Activity;

import com.caldatia.platform.content.post.PayData;

class StartPayData {
	private PayData payData;

	public PayData getPayData() {
		return payData;
	}

	public void setPayData(PayData payData) {
		this.payData = payData;
	}

	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
