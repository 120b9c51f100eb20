/*
 * Thin pass-through to android.util.Log for debug and error lines.
 */
package com.fenvitra.manghuangji.util;

import android.util.Log;

public class DJLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
