/*
 * Process-wide singleton holding the context and game info that HTGameProxy.init stores.
 */
package com.zaltevel.common;

import android.content.Context;

import com.zaltevel.model.HTGameInfo;

public class HTDataCenter {
	private static HTDataCenter sInstance = new HTDataCenter();

	public Context mContext;
	public HTGameInfo mGameInfo;

	public static HTDataCenter getInstance() {
		return sInstance;
	}
}
