/*
 * Sends the caller's parameters as a form POST to pay/order on a new thread for each call and
 * parses the answer with HTJSONHelper. It then posts one Runnable to the main looper, which
 * chooses the listener callback.
 */
package com.zaltevel.request;

import android.os.Handler;
import android.os.Looper;

import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Asks the HT server for a pay order off the main thread and answers on the main thread. */
public class HTPayOrderNumber {

	public void doCreatePayOrderNumber(Map<String, String> parsMap, final HTPayOrderListener listener) {
		// Copied before the thread starts, so later changes to the caller's map do not reach the
		// request.
		final Map<String, String> form = new HashMap<String, String>(parsMap);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				try {
					answer = HTJSONHelper.parse(HTUtils.doPost("pay/order", form));
				} catch (IOException e) {
					HTLog.e("下单请求失败: " + e);
					answer = null;
				}
				// answer is assigned in two places, so it is not effectively final; this final
				// copy is what the main-thread Runnable captures.
				final JSONObject json = answer;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (json == null) {
							listener.onHTPayOrderNumberFailed(new HTError(-1, "网络异常，下单失败"));
						} else if (HTJSONHelper.getInt(json, "code") != 0) {
							// Any nonzero code, negative included, is passed on with the msg
							// field; only code 0 counts as success, and the whole JSON then goes
							// along as customData.
							listener.onHTPayOrderNumberFailed(new HTError(HTJSONHelper.getInt(json, "code"),
									HTJSONHelper.getString(json, "msg")));
						} else {
							listener.onHTPayOrderNumberCompleted(HTJSONHelper.getString(json, "orderNumber"),
									HTJSONHelper.getString(json, "serverId"), json);
						}
					}
				});
			}
		}).start();
	}
}
