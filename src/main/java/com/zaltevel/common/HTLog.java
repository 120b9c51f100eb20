package com.zaltevel.common;

import android.util.Log;

public class HTLog {
	public static final String TAG = "HTSDK";

	/** Debug lines are written only when enabled; errors always. */
	public static boolean isEnabled = false;

	public static void d(String msg) {
		if (isEnabled) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
