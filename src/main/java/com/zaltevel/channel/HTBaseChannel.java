/*
 * Shared base for a channel: onCreate reads HT_APPID and HT_EXTENDKEY from the manifest meta-data,
 * onEnterGame records server and role, and the result helpers pass outcomes to the listeners
 * HTGameProxy sets. For a login, the subclass signs the player in and calls doLoginCompleted,
 * which posts to login/verify on a new thread, then returns to the main looper to build the HTUser
 * or report failure. mUser holds the signed-in state that onStartGame and doLogoutCompleted read.
 * Lifecycle hooks and the login, logout and exit actions are empty here for subclasses to fill.
 */
package com.zaltevel.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What every channel shares: the SDK settings, the signed-in user, the server and role data, and
 * the result calls that reach the listeners set through HTGameProxy.
 */
public abstract class HTBaseChannel {

	/** The settings that ship with the app: HT_APPID and HT_EXTENDKEY. */
	public static class HTSDKInfo {
		public String appId;
		public String extendKey;
	}

	protected Context mContext;
	protected HTSDKInfo mSDKInfo = new HTSDKInfo();
	protected HTPayInfo mPayInfo;
	protected HTUser mUser;

	protected String mServerId;
	protected String mServerName;
	protected String mRoleId;
	protected String mRoleName;
	protected int mRoleLevel;

	protected String mCustomOrderNumber;
	protected String mCustomServerId;
	protected JSONObject mCustomOrderData;

	public HTLoginListener mLoginListener;
	public HTLogoutListener mLogoutListener;
	public HTPayListener mPayListener;
	public HTExitListener mExitListener;

	public void onCreate(Context context) {
		mContext = context;
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// String.valueOf turns a missing key into the text "null" and a numeric value into its
			// decimal text.
			mSDKInfo.appId = String.valueOf(metaData.get("HT_APPID"));
			mSDKInfo.extendKey = String.valueOf(metaData.get("HT_EXTENDKEY"));
		} catch (PackageManager.NameNotFoundException e) {
			HTLog.e("读取SDK参数失败");
		}
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public abstract String getChannelKey();

	public abstract String getChannelSDKVersion();

	public void doLogin(Map<String, String> customParsMap) {
	}

	public void doLogout(Map<String, String> customParsMap) {
	}

	public void doPay(HTPayInfo payInfo) {
		// Kept so a subclass can read the order after this call.
		mPayInfo = payInfo;
	}

	public void doExit() {
	}

	protected abstract void doCreateFuntionMenu(boolean isShow);

	public void setShowFunctionMenu(boolean isShow) {
		doCreateFuntionMenu(isShow);
	}

	/** True once a user is signed in. */
	public boolean onStartGame() {
		// mUser is set in doLoginCompleted's main-thread step and cleared in doLogoutCompleted.
		return mUser != null;
	}

	public void onEnterGame(Map<String, String> customParsMap) {
		mServerId = customParsMap.get("cp_server_id");
		mServerName = customParsMap.get("cp_server_name");
		mRoleId = customParsMap.get("role_id");
		mRoleName = customParsMap.get("role_name");
		// parseInt throws NumberFormatException when role_level is missing or not decimal, after
		// the four fields above are already set; "12" gives 12.
		mRoleLevel = Integer.parseInt(customParsMap.get("role_level"));
	}

	public void onGameLevelChanged(int newLevel) {
		mRoleLevel = newLevel;
	}

	/**
	 * The runnable runs later on the UI thread, after the current main-thread work.
	 */
	protected void doRunnableOnMainLooper(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * The channel signed the player in: its verifyMap goes to the HT server, whose answer
	 * becomes the HTUser. isNeedVerify: the UC channel always asks for the check.
	 */
	protected void doLoginCompleted(Map<String, String> verifyMap, final Map<String, String> customParsMap,
			boolean isNeedVerify) {
		// Copied, so the added appId and channel never touch the caller's map; the same keys in
		// verifyMap are overwritten.
		final Map<String, String> form = new HashMap<String, String>(verifyMap);
		form.put("appId", mSDKInfo.appId);
		form.put("channel", getChannelKey());
		// Runs on its own thread because HTUtils.doPost blocks on the network.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				try {
					answer = HTJSONHelper.parse(HTUtils.doPost("login/verify", form));
				} catch (IOException e) {
					HTLog.e("登录验证请求失败: " + e);
					answer = null;
				}
				// A null answer or a missing code reads as -1, so only code 0 together with a data
				// object counts as success.
				final JSONObject data = HTJSONHelper.getInt(answer, "code") == 0
						? HTJSONHelper.getJSONObject(answer, "data") : null;
				doRunnableOnMainLooper(new Runnable() {
					@Override
					public void run() {
						if (data == null) {
							doLoginFailed(HTError.getLoginFailError());
							return;
						}
						HTUser user = new HTUser();
						user.userId = HTJSONHelper.getString(data, "userId");
						user.token = HTJSONHelper.getString(data, "token");
						user.platformId = HTJSONHelper.getString(data, "platformId");
						user.platformUserId = HTJSONHelper.getString(data, "platformUserId");
						// Stored before the listener runs, so onStartGame already answers true
						// inside onHTLoginCompleted.
						mUser = user;
						mLoginListener.onHTLoginCompleted(user, customParsMap);
					}
				});
			}
		}).start();
	}

	protected void doLoginFailed(HTError error) {
		mLoginListener.onHTLoginFailed(error);
	}

	protected void doLogoutCompleted(Map<String, String> customParsMap) {
		// The old user is handed out after mUser is cleared; it is null if nobody was signed in.
		HTUser user = mUser;
		mUser = null;
		mLogoutListener.onHTLogoutCompleted(user, customParsMap);
	}

	protected void doPayCompleted(HTPayResult result) {
		mPayListener.onHTPayCompleted(result);
	}

	protected void doPayFailed(HTError error) {
		mPayListener.onHTPayFailed(error);
	}

	protected void doThirdPartyExit() {
		mExitListener.onHTThirdPartyExit();
	}
}
