/*
 * Small helpers for the SDK: an empty-text test, a toast on the stored context, and a form POST to
 * the HT server. doPost URL-encodes each pair as key=value joined by &, sends it, and returns the
 * UTF-8 reply, throwing IOException for any status but 200.
 */
package com.zaltevel.common;

import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HTUtils {
	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static void doShowToast(String text) {
		// Needs HTGameProxy.init to have stored the context, and must be called on a thread with a
		// looper, as Toast requires.
		Toast.makeText(HTDataCenter.getInstance().mContext, text, Toast.LENGTH_SHORT).show();
	}

	/** Posts the form to the HT server path and answers the reply text; call it off the main thread. */
	public static String doPost(String path, Map<String, String> form) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(HTConsts.HT_SERVER_URL + path).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// Checked before getInputStream, so a non-200 status fails with its code in the message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			reply.write(buf, 0, n);
		}
		in.close();
		return reply.toString("UTF-8");
	}
}
