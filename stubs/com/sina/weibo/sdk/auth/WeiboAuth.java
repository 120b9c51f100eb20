/*
 * Stand-in for the Weibo SDK (sign-in and share): authorisation. The user is taken to approve at
 * once, so anthorize hands its listener a fresh token that expires a day from now.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class WeiboAuth {
	private static final long EXPIRES_IN_SECONDS = 24 * 60 * 60;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
		listener.onComplete(values);
	}
}
