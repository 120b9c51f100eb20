/*
 * Stand-in for the game engine's native calls (CrazySprite): each one is plain Java that logs
 * what the engine received, tag "CrazySpriteLib", as "<methodName>: <args>".
 */
package org.cs.lib;

import android.util.Log;

public class CrazySpriteLib
{
	private static void received(String call)
	{
		Log.i("CrazySpriteLib", call);
	}

	public static void nativeSetUserPath(String path)
	{
		received("nativeSetUserPath: " + path);
	}

	public static void nativeSetDefaultPath(String path)
	{
		received("nativeSetDefaultPath: " + path);
	}

	public static void nativeSetDefaultAssetPath(String apkPath, String assetFolder)
	{
		received("nativeSetDefaultAssetPath: " + apkPath + " " + assetFolder);
	}

	public static void nativeDumpConfig()
	{
		received("nativeDumpConfig: ");
	}

	public static void nativeSendGameEvent(String event, String param)
	{
		received("nativeSendGameEvent: " + event + " " + param);
	}

	public static void nativeSetUnzipPackProgress(int loadId, int progress)
	{
		received("nativeSetUnzipPackProgress: " + loadId + " " + progress);
	}
}
