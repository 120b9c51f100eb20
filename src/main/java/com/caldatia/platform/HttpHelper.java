/*
 * Sends one JSON body by POST and reads the whole reply as UTF-8 text, turning any I/O failure
 * into the marker string NetworkError.
 */
package com.caldatia.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpHelper {
	/**
	 * POST提交json数据
	 * 
	 * @return 服务器返回的内容，请求失败时返回"NetworkError"
	 */
	static String Request(String url, String json) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			// Ten-second connect and read limits, so a server that never answers ends in
			// NetworkError rather than a hang.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException ex) {
			// An HTTP error status also lands here, since getInputStream throws an IOException for
			// it, so callers see the same marker for both.
			return "NetworkError";
		}
	}
}
