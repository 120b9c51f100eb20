/*
 * Null-tolerant JSON reads: a null object yields null, empty text or -1, and parse turns bad text
 * into null, so the HT server's answers can be read in a chain without checks.
 */
package com.zaltevel.common;

import org.json.JSONException;
import org.json.JSONObject;

public class HTJSONHelper {
	/** null when the text is no JSON object. */
	public static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static String getString(JSONObject json, String key) {
		return json == null ? "" : json.optString(key);
	}

	public static int getInt(JSONObject json, String key) {
		return json == null ? -1 : json.optInt(key, -1);
	}
}
