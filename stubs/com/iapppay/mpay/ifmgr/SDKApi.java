/*
 * Plain stand-in for the iAppPay pay SDK (billing): init keeps the app id; startPay reads the
 * signed parameter string and answers UNPAID (1002), unless a test's own call to setNextPayPaid
 * made the next pay of the initialised app paid (1001).
 */
package com.iapppay.mpay.ifmgr;

import android.app.Activity;

import java.util.Map;

import stubserver.StubServer;

public class SDKApi {
	public static final int PAID = 1001;
	public static final int UNPAID = 1002;

	private static String appId;
	private static boolean nextPaid;

	public static void init(Activity activity, int screenOrientation, String appid) {
		appId = appid;
	}

	/** Only tests call this: the next startPay answers paid. */
	public static void setNextPayPaid() {
		nextPaid = true;
	}

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		Map<String, String> params = StubServer.form(paramUrl);
		boolean paid = nextPaid && params.get("appid").equals(appId);
		nextPaid = false;
		callback.onPayResult(paid ? PAID : UNPAID, params.get("sign"),
				(paid ? "paid" : "unpaid") + " exorderno=" + params.get("exorderno"));
	}
}
