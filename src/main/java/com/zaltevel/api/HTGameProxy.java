/*
 * Static front door the game calls into. init stores the context and game info in HTDataCenter and
 * creates the channel, and each later call forwards to that one channel. init must run first,
 * because the other methods use sChannel and throw NullPointerException while it is null; onCreate
 * then passes the context on to the channel. Each do* call sets the matching listener before
 * starting its action, so the channel's result reaches this caller. The log and debug switches
 * only set static flags and work at any time.
 */
package com.zaltevel.api;

import android.content.Context;
import android.content.Intent;

import com.zaltevel.channel.HTBaseChannel;
import com.zaltevel.channel.HTChannel;
import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTLog;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;

import java.util.Map;

/** The game's entry to the HT SDK: each call goes to this build's one channel. */
public class HTGameProxy {
	/**
	 * Set only by init; a second init replaces the channel and drops the listeners set on the old
	 * one.
	 */
	private static HTBaseChannel sChannel;

	public static void init(Context context, HTGameInfo gameInfo) {
		HTDataCenter.getInstance().mContext = context;
		HTDataCenter.getInstance().mGameInfo = gameInfo;
		sChannel = new HTChannel();
	}

	public static void onCreate(Context context) {
		sChannel.onCreate(context);
	}

	public static void setLogEnable(boolean isEnable) {
		HTLog.isEnabled = isEnable;
	}

	public static void setDebugEnable(boolean isEnable) {
		HTConsts.HTSDK_DEBUG = isEnable;
	}

	public static void setShowFunctionMenu(boolean isShow) {
		sChannel.setShowFunctionMenu(isShow);
	}

	public static void setLogoinListener(HTLoginListener listener) {
		sChannel.mLoginListener = listener;
	}

	public static void setLogoutListener(HTLogoutListener listener) {
		sChannel.mLogoutListener = listener;
	}

	public static void setPayListener(HTPayListener listener) {
		sChannel.mPayListener = listener;
	}

	public static void setExitListener(HTExitListener listener) {
		sChannel.mExitListener = listener;
	}

	public static void onStart() {
		sChannel.onStart();
	}

	public static void onPause() {
		sChannel.onPause();
	}

	public static void onResume() {
		sChannel.onResume();
	}

	public static void onStop() {
		sChannel.onStop();
	}

	public static void onDestroy() {
		sChannel.onDestroy();
	}

	public static void onRestart() {
		sChannel.onRestart();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		sChannel.onActivityResult(requestCode, resultCode, data);
	}

	public static boolean onStartGame() {
		return sChannel.onStartGame();
	}

	public static void doLogin(Map<String, String> customParsMap, HTLoginListener listener) {
		// The listener is stored before doLogin, as the channel reports back through it once login
		// finishes.
		sChannel.mLoginListener = listener;
		sChannel.doLogin(customParsMap);
	}

	public static void doLogout(Map<String, String> customParsMap, HTLogoutListener listener) {
		sChannel.mLogoutListener = listener;
		sChannel.doLogout(customParsMap);
	}

	public static void doExit(HTExitListener listener) {
		sChannel.mExitListener = listener;
		sChannel.doExit();
	}

	public static void doPay(HTPayInfo payInfo, HTPayListener listener) {
		sChannel.mPayListener = listener;
		sChannel.doPay(payInfo);
	}

	/**
	 * customParsMap needs role_level as a decimal integer string, since the base channel parses it
	 * with Integer.parseInt.
	 */
	public static void onEnterGame(Map<String, String> customParsMap) {
		sChannel.onEnterGame(customParsMap);
	}

	public static void onGameLevelChanged(int newLevel) {
		sChannel.onGameLevelChanged(newLevel);
	}
}
