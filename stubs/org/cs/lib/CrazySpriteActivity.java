/*
 * Stand-in for the game engine's Java side (CrazySprite): the base activity the game extends.
 * It loads the native game library stand-in, keeps the device values the runoff report sends,
 * and logs (tag "CrazySpriteActivity") what reaches its dialog handler.
 */
package org.cs.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CrazySpriteActivity extends Activity
{
	private static final String TAG = "CrazySpriteActivity";

	public static Handler handler;
	public static int mVersionCode;
	public static String mModel;
	public static String mIMEI;
	private static CrazySpriteActivity current;

	protected CrazySpriteView mView;

	static
	{
		System.loadLibrary("CrazySprite");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		current = this;
		try
		{
			mVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		mModel = Build.MODEL;
		try
		{
			mIMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e)
		{
			mIMEI = null;
		}
	}

	/** Ends the game: finishes the running game activity. */
	public static void ExitGame()
	{
		Log.i(TAG, "ExitGame");
		if (current != null)
		{
			current.finish();
		}
	}

	/** Asks the player whether to leave the game. */
	public static void ShowExitGameDialog()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(current);
		ab.setMessage("确定要退出游戏吗？");
		ab.setPositiveButton("退出", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				ExitGame();
			}
		});
		ab.setNegativeButton("取消", null);
		ab.show();
	}

	public boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void alertNewworkDisconnect()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage("网络连接不可用，请检查网络设置。");
		ab.setPositiveButton("确定", null);
		ab.show();
	}

	/** The engine's main-thread handler; the game's handler extends it and passes every message on. */
	public static class ShowDialogHandler extends Handler
	{
		protected CrazySpriteActivity activity;

		public ShowDialogHandler(CrazySpriteActivity activity)
		{
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			Log.i(TAG, "message " + msg.what + " arg1 " + msg.arg1);
		}
	}
}
