/*
 * Stand-in for the push SDK's entry point. setTag keeps the tags it accepts (getTags) and answers
 * 0; it answers TOO_MANY_TAGS for more than MAX_TAGS tags and NOT_INITIALIZED before initialize.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static final int TOO_MANY_TAGS = 20001;
	public static final int NOT_INITIALIZED = 20002;
	public static final int MAX_TAGS = 200;
	private static PushManager instance;
	private Context context;
	private Tag[] tags;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
		Log.i("PushManager", "initialize");
	}

	public int setTag(Context context, Tag[] tags) {
		if (this.context == null) {
			return NOT_INITIALIZED;
		}
		if (tags.length > MAX_TAGS) {
			return TOO_MANY_TAGS;
		}
		this.tags = tags;
		return 0;
	}

	public Tag[] getTags() {
		return tags;
	}
}
