/*
 * Android activity base class that boots a native game engine and links it to a channel SDK.
 * onCreate builds the external-storage paths, works out from PackageInfo times and mark files
 * whether bundled asset packs must be extracted again, copies pack0 at once, and then starts the
 * splash service, the audio thread and HTGameProxy. Native code reaches the static Channel* and
 * Jni* entry points, which store parameters in static fields and post Message codes. GameHandler
 * then dispatches them to the abstract hooks that subclasses implement, or to the update and
 * run-off dialog logic. PackMark records each pack's extraction as a file holding the APK version,
 * so later launches skip finished work.
 */
package com.fenvitra.manghuangji;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvitra.lib.audio.FenvitraAudioThread;
import com.fenvitra.manghuangji.push.ReadPushNotificationService;
import com.fenvitra.manghuangji.splash.ReadSplashService;
import com.fenvitra.manghuangji.util.APKUpdateHelper;
import com.fenvitra.manghuangji.util.DJLog;
import com.zaltevel.api.HTGameProxy;
import com.zaltevel.listener.HTExitListener;
import com.zaltevel.listener.HTLoginListener;
import com.zaltevel.listener.HTLogoutListener;
import com.zaltevel.listener.HTPayListener;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.model.HTUser;
import com.zaltevel.notification.HTNotificationCenter;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.cs.lib.CrazySpriteActivity;
import org.cs.lib.CrazySpriteCrashHandler;
import org.cs.lib.CrazySpriteEditText;
import org.cs.lib.CrazySpriteLib;
import org.cs.lib.CrazySpriteView;
import org.cs.lib.UnzipAssets;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MangHuangJiApp extends CrazySpriteActivity
{
	/**
	 * Log tag for the DJLog calls; the HTGameProxy-facing methods log under their own literal tag
	 * instead.
	 */
	private static final String TAG = MangHuangJiApp.class.getCanonicalName();
	/**
	 * Running activity, assigned first thing in onCreate. The static helpers that native code
	 * calls dereference it, so none of them may run before onCreate.
	 */
	public static MangHuangJiApp mhj = null;

	/**
	 * Created in onCreate before any path or mark work. unzipFirstAsserts and the static unzip
	 * helpers use it.
	 */
	protected static PackMark packmark;
	
	/**
	 * Example: with external storage at /sdcard and package com.x, onCreate sets szResPath to
	 * /sdcard/Android/data/com.x.
	 */
	protected static String szResPath = null;
	/**
	 * Ends up as szResPath/CrazySprite/Media. This is the directory that holds the engine's
	 * default path, the crash log and every PackMark file.
	 */
	protected static String szRootPath = null;
	/**
	 * Ends up as <external storage>/Fenvitra/<package>/user.xml, which is handed to native code
	 * through nativeSetUserPath.
	 */
	protected static String szUserPath = null;
	
	/**
	 * ChannelLogin posts CHANNEL_LOGIN only while this is false.
	 */
	public static boolean mChannelSDKLogin = false;  
	
	/**
	 * Message codes for the shared handler. CHANNEL_INIT, LOGIN_COMPLETE, LOGIN_SERVER,
	 * PAY_COMPLETE, LOGIN_FAIL and SEND_VERCODE have no case in GameHandler, so they reach only
	 * the superclass handler.
	 */
	public static final int CHANNEL_INIT = 3001;
	public static final int CHANNEL_LOGIN = 3002;  
	public static final int CHANNEL_LOGIN_COMPLETE = 3003;
	public static final int CHANNEL_LOGIN_SERVER = 3004;
	public static final int CHANNEL_USER_CENTER = 3005;
	public static final int CHANNEL_PAY = 3006;
	public static final int CHANNEL_PAY_COMPLETE = 3007;
	public static final int CHANNEL_QUIT = 3008;
	public static final int CHANNEL_LOGIN_FAIL = 3009;
	public static final int CHANNEL_CUSTOM_HANDLER = 3010;
	public static final int CHANNEL_SEND_VERCODE = 3020;
	public static final int CHANNEL_UPDATE_APK_2 = 3022;
	public static final int CHANNEL_CHECK_UPDATE = 3023;
	public static final int CHANNEL_SDK_INIT_SUCCESS = 3024;
	public static final int CHANNEL_SDK_INIT_FAILED = 3025;
	public static final int SET_RUNOFF_ERRNO = 3030;

	/**
	 * Pay arguments stored by ChannelPay and read back when GameHandler handles CHANNEL_PAY. A
	 * second ChannelPay before that message is handled replaces them.
	 */
	public static int mWaresID;
	public static String mOrderID;
	public static int mPrice;
	public static int mMoney;
	public static String mCustomInfo;
	
	/**
	 * Trail of run-off messages that SetRunOffErrno joins with "->" and that UploadRunOffThread
	 * sends as "msg".
	 */
	public static String mRunoffMsg;
	/**
	 * Run-off code. The hundred-thousands digit and the ten-thousands digit are flags that
	 * onSetRunOffErrno clears, and the lower four digits hold the current step. -1 stops the
	 * onStop and SDK-failure uploads, because both require mErrno >= 0.
	 */
	public static int mErrno = 110000;
	
	/**
	 * Update-check result that ChannelUpdateAPK2 stores and onUpdateAPK2 reads on the handler
	 * thread.
	 */
	public static String mAPKUrl;			
	public static String mPatchNote;
	public static boolean mNeedUpdate;
	public static boolean mForceUpdate;
	public static boolean mUpdateError;
	
	/**
	 * The single wait spinner. onCheckUpdateApk creates it only when it is null, and
	 * onInitSDKFailed, onInitGameWorld and onUpdateAPK2 dismiss it and set it back to null.
	 */
	public static ProgressDialog mWaitNetDialog = null;
	/**
	 * Set to true at the end of onUpdateAPK2, so its dialogs and decisions run at most once per
	 * process.
	 */
	public static boolean m_bIsOpenDialog= false;
	/**
	 * Gate for ChannelLogin and for the wait spinner. onUpdateAPK2 sets it when no update is
	 * needed, when action is nonzero, or when the player skips an optional update.
	 */
	public static boolean mEnableAutoLogin = false;
	
	/**
	 * User id passed to PaySDK.
	 */
	public static long ml64DJUid;
	/**
	 * Built lazily by createGameFrameLayout and shown by onInitGameWorld.
	 */
	protected FrameLayout gameLayout=null;
	public static String mQID360;
	public static String mToken360;
	public static String mSid;
	public static String mGrade;
	public static String mLoginSucInfo;
	public static String mRoleID;
	public static String mRoleName;
	
	/**
	 * Set in onActivityCreate. login, logout, exitGame, pay and enterMainScene read its listeners
	 * or package data through it, so they need onCreate to have finished.
	 */
	private static MangHuangJiApp actInstance = null;
	
	/**
	 * Stored when HTGameProxy reports a completed login. enterMainScene dereferences it, so it
	 * needs a login first.
	 */
	private static HTUser mUser = null;
	/**
	 * Server id taken from loginSucceed. pay and the push tags use it.
	 */
	private static String mServerId = null;
	/**
	 * Filled by SendCpUserInfo. pay reads its fields without a null check, so SendCpUserInfo must
	 * run before the first pay.
	 */
	private static MiPayPars mMiPayPars = null;
	
	/**
	 * 1 MiB copy buffer, allocated in onCreate before unzipFirstAsserts. Each _CopyAssets call,
	 * recursive ones included, reuses it because every file is fully written before the next one
	 * is read.
	 */
	byte[] buf = null;
	
	/**
	 * Music and sound thread started in onCreate. finish sets it to null after signalling it to
	 * stop.
	 */
	public static FenvitraAudioThread audiothr = null;
	
	/**
	 * Background extractors for CrazySprite.zip and pack1.zip. Message 2001 in GameHandler shuts
	 * them down, and finish interrupts any that are still referenced.
	 */
	public static UnzipAssets.UnzipAssetsThread assertUnzipLoadingThr = null;
	public static UnzipAssets.UnzipAssetsThread assertUnzipSplashThr = null;
	//if copy assets is in 2 steps:
	enum EAssetsCopyType {ECopyFoldors, EUnzipAssets};
	/**
	 * Chooses how pack1 and the second pack are laid down: zip extraction on a thread, or a
	 * synchronous folder copy. pack0 is always copied folder by folder.
	 */
	EAssetsCopyType eAssetCopyType = EAssetsCopyType.EUnzipAssets;  
	/**
	 * Lays out a full-screen FrameLayout with the edit text added first and the game view added
	 * over it, then gives the view that edit text for text input. Nothing happens if the layout
	 * already exists. The window is also kept awake.
	 */
	protected void createGameFrameLayout()
	{
		if (gameLayout == null)
		{ 
			ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
			gameLayout = new FrameLayout(this);
			gameLayout.setLayoutParams(framelayout_params);
			ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			CrazySpriteEditText edittext = new CrazySpriteEditText(this);
			
			edittext.setLayoutParams(edittext_layout_params);
			gameLayout.addView(edittext);
			
			mView = new CrazySpriteView(getApplication());
			mView.setInputPointSingle(true);
			mView.setTextField(edittext);
			gameLayout.addView(mView);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	/**
	 * Runs on CHANNEL_SDK_INIT_FAILED. It drops the wait spinner and shows a blocking notice. On
	 * OK it uploads mErrno + 9 unless uploads are off, for example 110000 becomes 110009, and then
	 * exits the game.
	 */
	public static void onInitSDKFailed()
	{
		if(mWaitNetDialog != null)
		{
			mWaitNetDialog.dismiss();
			mWaitNetDialog = null;
		}
		
		final AlertDialog.Builder ab = new AlertDialog.Builder(mhj);
		ab.setMessage("SDK初始化失败，请检查网络连接并重新启动。");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				if (mErrno >= 0)
				{
					DJLog.d(TAG,"on press back send Runoff");
					mhj.UploatRunOff(mErrno + 9);
				}
			CrazySpriteActivity.ExitGame();
			}
		});
		
		ab.create().show();
	}
	
	/**
	 * Runs on CHANNEL_SDK_INIT_SUCCESS. It swaps the content view from whatever was shown before
	 * to the game layout, building that layout on first use.
	 */
	public static void onInitGameWorld()
	{
        DJLog.d(TAG,"creating game FrameLayout...");
        if(mWaitNetDialog != null)
		{
			mWaitNetDialog.dismiss();
			mWaitNetDialog = null;
		}
		if (mhj.gameLayout == null)
		{
			mhj.createGameFrameLayout();
		}
		
		mhj.setContentView(mhj.gameLayout);
		DJLog.d(TAG,"Set contentview successful.");
	}

	/**
	 * The order is fixed: mhj, packmark and handler are set before InitSDK so that anything posted
	 * through the static Channel methods has a target. InitSDK runs before any path is assigned,
	 * so szResPath, szRootPath and szUserPath are still null while it runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mhj = this;
		packmark = new PackMark(this);
		handler = new GameHandler(this);
		
		InitSDK();

		buf = new byte[1024 * 1024];
		Application app = getApplication();
		try
		{
			// The external storage root feeds both the user directory and the app data directory.
			szResPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			DJLog.d(TAG,szResPath);
			
			szUserPath = szResPath + File.separator + "Fenvitra";
			szResPath = szResPath + File.separator + "Android" + File.separator + "data" + File.separator + app.getPackageName();
			szRootPath = szResPath;
			
			File mUserPath = new File(szUserPath);
			// mkdir is enough here because the parent is the external storage root. The next level
			// is also created with mkdir, which relies on this one having been created.
			if(!mUserPath.exists())
				mUserPath.mkdir();
			szUserPath = szUserPath + File.separator + app.getPackageName();
			
			mUserPath = new File(szUserPath);
			if(!mUserPath.exists())
				mUserPath.mkdir();
			szUserPath = szUserPath + File.separator + "user.xml";
			
			mUserPath = new File(szUserPath);
			if (!mUserPath.exists())
			{
				// Creates an empty user.xml so native code gets a path to a file that exists.
				mUserPath.createNewFile();
			}
			CrazySpriteLib.nativeSetUserPath(szUserPath);
			
			// mkdirs creates the whole Android/data/<package> chain, then CrazySprite and Media in
			// turn.
			final File mWorkingPath = new File(szRootPath);
			if (!mWorkingPath.exists())
			{
				mWorkingPath.mkdirs();
			}
			
			szRootPath = szRootPath + File.separator + "CrazySprite";
			
			final File mWorkingPath1 = new File(szRootPath);

			if (!mWorkingPath1.exists())
			{
				mWorkingPath1.mkdirs();
			}
			
			szRootPath = szRootPath + File.separator + "Media";
			final File mWorkingPath2 = new File(szRootPath);
			if (!mWorkingPath2.exists())
			{
				mWorkingPath2.mkdirs();
			}
			
			// The native crash log goes next to the pack marks in the Media directory.
			CrazySpriteCrashHandler.setLogCatPath(szRootPath + "/", "_cpplogcat.txt");
			
			// A new install or an update clears all pack mark files
			long nlp_time_First = 0;
			// Fresh install or update detection. The stored FIRST and UPDATA values are compared
			// with PackageInfo. A stored FIRST of 0 means nothing has been recorded yet. A
			// different stored UPDATA means the APK was replaced, for example stored 1000 against
			// reported 2000. Both cases store the new times and delete every mark file, so every
			// pack is laid down again.
			long nlp_time_updata = 0;
			SharedPreferences sp = getSharedPreferences("FITST_INSTALL", 0);
			
			try
			{
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				nlp_time_First = packageInfo.firstInstallTime;
				nlp_time_updata = packageInfo.lastUpdateTime;
				
			} catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();			
			}
			
			long nlc_time_First = sp.getLong("FIRST",0);
			long nlc_time_updata = sp.getLong("UPDATA", 0);

			if (nlc_time_First == 0)
			{
				nlc_time_First = nlp_time_First;
				nlc_time_updata = nlp_time_updata;
				SharedPreferences.Editor edit = sp.edit();
				edit.putLong("FIRST",nlc_time_First);
				edit.putLong("UPDATA", nlc_time_updata);
				edit.commit();
				packmark.deleteAllInstallMarkFile();
				packmark.deleteAllHighAPKMarkFile();
				
				// Logging only: reports whether each install mark file is still present after the
				// deletions above.
				String testFilePath = szRootPath + File.separator + "_sgxx_log_init_pack0.txt";
				File ftmp = new File(testFilePath);
				if(ftmp.exists())
					System.out.println("--wocao testFile exists: " + testFilePath);
				else
					System.out.println("--wocao testFile does not exists: " + testFilePath);
				
				testFilePath = szRootPath + File.separator + "_sgxx_log_init_pack1.txt";
				ftmp = new File(testFilePath);
				if(ftmp.exists())
					System.out.println("--wocao testFile exists: " + testFilePath);
				else
					System.out.println("--wocao testFile does not exists: " + testFilePath);
				
				testFilePath = szRootPath + File.separator + "_sgxx_log_init_pack2.txt";
				ftmp = new File(testFilePath);
				if(ftmp.exists())
					System.out.println("--wocao testFile exists: " + testFilePath);
				else
					System.out.println("--wocao testFile does not exists: " + testFilePath);
				
				testFilePath = szRootPath + File.separator + "_sgxx_log_init_success.txt";
				ftmp = new File(testFilePath);
				if(ftmp.exists())
					System.out.println("--wocao testFile exists: " + testFilePath);
				else
					System.out.println("--wocao testFile does not exists: " + testFilePath);				
			}						
			else if(nlc_time_updata != nlp_time_updata)
			{
				// Logs the reported and stored times before they are overwritten.
				Log.e("error",nlp_time_First +" "+ nlp_time_updata+" "+nlc_time_First+" "+nlc_time_updata);
				nlc_time_First = nlp_time_First;
				nlc_time_updata = nlp_time_updata;
				SharedPreferences.Editor edit = sp.edit();
				edit.putLong("FIRST",nlc_time_First);
				edit.putLong("UPDATA", nlc_time_updata);
				edit.commit();
				packmark.deleteAllInstallMarkFile();
				packmark.deleteAllHighAPKMarkFile();
				String testFilePath = szRootPath + File.separator + "_sgxx_log_init_pack0.txt";
				File ftmp = new File(testFilePath);
				if(ftmp.exists())
					System.out.println("--wocao testFile exists: " + testFilePath);
				else
					System.out.println("--wocao testFile does not exists: " + testFilePath);
				
				testFilePath = szRootPath + File.separator + "_sgxx_log_init_pack1.txt";
				ftmp = new File(testFilePath);
				if(ftmp.exists())
					System.out.println("--wocao testFile exists: " + testFilePath);
				else
					System.out.println("--wocao testFile does not exists: " + testFilePath);
				
				testFilePath = szRootPath + File.separator + "_sgxx_log_init_pack2.txt";
				ftmp = new File(testFilePath);
				if(ftmp.exists())
					System.out.println("--wocao testFile exists: " + testFilePath);
				else
					System.out.println("--wocao testFile does not exists: " + testFilePath);
				
				testFilePath = szRootPath + File.separator + "_sgxx_log_init_success.txt";
				ftmp = new File(testFilePath);
				if(ftmp.exists())
					System.out.println("--wocao testFile exists: " + testFilePath);
				else
					System.out.println("--wocao testFile does not exists: " + testFilePath);	
			}
			

			// Must come after the mark deletions above, because CheckPackMarkType reads the same
			// files to pick the mark type.
			checkSDDataVersion();
			
		} catch (Exception e) {
			
			// Any exception during path setup is only logged. Startup continues with whatever path
			// values were assigned before the failure.
			DJLog.e(TAG,"set root path exception", e);
		}
		
		// The native side receives the Media root, plus the APK path with "assets" as its asset
		// root. The config dump follows both calls.
		CrazySpriteLib.nativeSetDefaultPath(szRootPath);
		CrazySpriteLib.nativeSetDefaultAssetPath(getApplication().getPackageResourcePath(), "assets");		
		CrazySpriteLib.nativeDumpConfig();
		
		// Unzip the first APK zip package to storage card to get some basic resource
		// to get better loading performance:
		unzipFirstAsserts();
		
		// Start the service to read splash images from assets
		startService(new Intent(this, ReadSplashService.class));
		
		// The audio thread runs at minimum priority and is given the Media root. onActivityCreate
		// comes last, after every path and extraction step.
		audiothr = new FenvitraAudioThread(this.getApplicationContext(),szRootPath);
		audiothr.setPriority(Thread.MIN_PRIORITY);
		audiothr.start();
		onActivityCreate();
	}
		
	/**
	 * Subclass hooks. GameHandler calls LoginSDK, QuitSDK, PaySDK and HandleCustomMessage on the
	 * handler thread, and the Jni splash helpers call the splash pair.
	 */
	protected abstract void InitSDK();
	protected abstract void LoginSDK();
	protected abstract void PaySDK(String mOrderID,String mCustomInfo, long nlUID, int wareID, int nPrice,int mMoney);	
	protected abstract void QuitSDK();
	protected abstract void UserCenterSDK();
	public abstract String GetPlatformID();
	public abstract int GetPlatformParam1();
	public abstract int GetPlatformParam2();
	protected abstract void HandleCustomMessage(Message msg);
	protected abstract int getSplashCount();
	protected abstract String getSplashImageAt(int index);
	
	
	/**
	 * On each stop, uploads mErrno + 6 unless uploads are off (mErrno is -1). For example, 110000
	 * becomes 110006.
	 */
	@Override
	protected void onStop()
	{
		if (mErrno >= 0)
		{
			DJLog.d(TAG,"on press home send Runoff");
			UploatRunOff(mErrno + 6);
		}
		super.onStop();
		HTGameProxy.onStop();
	}
		
	/**
	 * The HTTP post runs on a new thread so it never blocks the UI thread. Each call starts its
	 * own thread.
	 */
	public void UploatRunOff(int errno)
	{
		UploadRunOffThread runoff = new UploadRunOffThread();
		runoff.SetErrno(errno);
		new Thread(runoff).start();
	}
	
	/**
	 * Each Channel* entry point only posts a Message, so the real work happens on the thread that
	 * owns handler, whichever thread calls it.
	 */
	public static void ChannelInit()
	{
		Message msg = new Message();
		msg.what = CHANNEL_INIT;
		handler.sendMessage(msg);
		return;
	}
	
	/**
	 * The call is dropped, not queued, if the channel is already marked as logged in or if the
	 * update flow has not yet set mEnableAutoLogin.
	 */
	public static void ChannelLogin()
	{
		if(!mChannelSDKLogin)
		{
			if(mEnableAutoLogin)
			{
				Message msg = new Message();
				msg.what = CHANNEL_LOGIN;
				handler.sendMessage(msg);
			}
		}
		return;
	}
	
	
	public static void ChannelQuit()
	{
		Message msg = new Message();
		msg.what = CHANNEL_QUIT;
		handler.sendMessage(msg);
	}
	
	public static void ChannelLoginServer()
	{
		Message msg = new Message();
		msg.what = CHANNEL_LOGIN_SERVER;
		handler.sendMessage(msg);
	}
	
	public static void ChannelUserCenter()
	{
		Message msg = new Message();
		msg.what = CHANNEL_USER_CENTER;
		handler.sendMessage(msg);
	}
	
	public static void ChannelCustomFunction(int funcID, String extra_message)
	{
		Message msg = new Message();
		msg.what = CHANNEL_CUSTOM_HANDLER;
		msg.arg1 = funcID;
		msg.obj = extra_message;
		handler.sendMessage(msg);
	}
		
	/**
	 * 100 only sets the in-game flag on MangHuangJiAppDJ. Any other value is posted as what 3 with
	 * showBox in arg1 to CrazySpriteActivity.handler.
	 */
	public static void ChannelEnterExitGame(int showBox)
	{
		if(showBox == 100)//enter game
			MangHuangJiAppDJ.isInGame = true;
		else
		{
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = showBox;
			CrazySpriteActivity.handler.sendMessage(msg);
		}
	}

	/**
	 * The fields are stored before posting, so the handler reads this call's values unless another
	 * ChannelPay arrives first.
	 */
	public static void ChannelPay(String mOrderID,String mCustomInfo,long nlUID, int wareID, int nPrice,int mMoney)
	{
		MangHuangJiApp.mOrderID = mOrderID;
		MangHuangJiApp.mCustomInfo = mCustomInfo;
		MangHuangJiApp.ml64DJUid = nlUID;
		MangHuangJiApp.mWaresID = wareID;
		MangHuangJiApp.mPrice = nPrice;
		MangHuangJiApp.mMoney = mMoney;
		Message msg = new Message();
		msg.what = CHANNEL_PAY;
		handler.sendMessage(msg);
	}
	
	/**
	 * This one goes to CrazySpriteView.handler, not to GameHandler.
	 */
	public static void ChannelQueryPlatformInfo()
	{
		Message smsg = new Message();
		smsg.what = CHANNEL_SEND_VERCODE;	
		CrazySpriteView.handler.sendMessage(smsg);
	}
	
	/**
	 * The five statics are written before the message is posted, so onUpdateAPK2 reads them on the
	 * handler thread. action picks the wording and whether an update prompt appears.
	 */
	public static void ChannelUpdateAPK2(String url, String patchNote, boolean needUpdate, boolean forceUpdate, boolean error, int action)
	{
		mAPKUrl = url;
		mPatchNote = patchNote;
		mNeedUpdate = needUpdate;
		mForceUpdate = forceUpdate;
		mUpdateError = error;
	
		Message msg = new Message();
		msg.what = CHANNEL_UPDATE_APK_2;
		msg.arg1 = action;
		handler.sendMessage(msg);
	}
	
	/**
	 * Decision table, applied once per process. On an error it shows a blocking exit dialog and
	 * uploads code 4. If an update is needed and action is 0, it shows a forced or optional update
	 * prompt. In every other case it enables auto login. action 0 words the notice as a client
	 * update check and any other value as a login-server connection.
	 */
	public static void onUpdateAPK2(int action)
	{
		if(mWaitNetDialog != null)
		{
			mWaitNetDialog.dismiss();
			mWaitNetDialog = null;
		}
		if(!m_bIsOpenDialog)
		{
			if(mUpdateError)
			{
				String notice;
				if(action == 0)
					notice = "检查客户端更新";
				else
					notice = "连接登录服务器";
				final AlertDialog.Builder ab = new AlertDialog.Builder(mhj);
				ab.setMessage(notice + "时发生错误。请检查网络连接并稍后重试。");
				ab.setPositiveButton("退出游戏", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						System.exit(0);
					}
				});
				ab.setCancelable(false);
				ab.show();
				
				DJLog.d(TAG,"on connect webservice error send Runoff");
				// The fixed code 4 is sent whatever the value of mErrno, even when mErrno is -1.
				mhj.UploatRunOff(4);
			}
			else if(mNeedUpdate)
			{
				if(action == 0)
				{
					// A forced update never sets mEnableAutoLogin, so after the download starts
					// ChannelLogin keeps dropping logins.
					if(mForceUpdate)
					{
						final AlertDialog.Builder ab = new AlertDialog.Builder(mhj);
						ab.setMessage("检测到新版本客户端。本次更新为强制更新，不更新将无法继续游戏。是否立即更新？\r\n" + mPatchNote);
						ab.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The APK downloads to mhjupdate.apk at the external storage root.
								APKUpdateHelper.DownloadAPk(mhj, mAPKUrl, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + "mhjupdate.apk");
								dialog.dismiss();
							}
						});
						ab.setNegativeButton("退出游戏", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								System.exit(0);
							}
						});
						ab.setCancelable(false);
						ab.show();
					}
					else
					{
						final AlertDialog.Builder ab = new AlertDialog.Builder(mhj);
						ab.setMessage("检测到新版本客户端。是否立即更新？\r\n" + mPatchNote);
						ab.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								APKUpdateHelper.DownloadAPk(mhj, mAPKUrl, Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator + "mhjupdate.apk");
								dialog.dismiss();
							}
						});
						ab.setNegativeButton("继续游戏", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								// Skipping an optional update unblocks ChannelLogin, and
								// onCheckUpdateApk stops showing the spinner.
								mEnableAutoLogin = true;
							}
						});
						ab.setCancelable(false);
						ab.show();
					}
				}
				else
				{
							mEnableAutoLogin = true;
				}
			}
			else
				mEnableAutoLogin = true;
			
			m_bIsOpenDialog = true;
		}
	}
	
	public static void ChannelCheckAPKUpdate(int action)
	{
		Message msg = new Message();
		msg.what = CHANNEL_CHECK_UPDATE;
		msg.arg1 = action;
		handler.sendMessage(msg);
	}
	
	/**
	 * Shows a non-cancelable spinner unless login is already enabled or a spinner is already up.
	 * action 0 gives the update-check text and any other value gives the server-connect text.
	 */
	public static void onCheckUpdateApk(int action)
	{
		if(!mEnableAutoLogin && mWaitNetDialog == null)
		{
			String notice;
			if(action == 0)
				notice = "正在检查版本更新...";
			else
				notice = "正在连接登录服务器...";
			mWaitNetDialog = ProgressDialog.show(mhj, "", notice, true);
			mWaitNetDialog.setCancelable(false);
		}
	}
	
	/**
	 * The text is appended at once on the caller's thread, so "a" followed by "b" gives "a->b".
	 * The code itself is applied later on the handler thread.
	 */
	public static void SetRunOffErrno(String strMsg, int errno)
	{
		if (mRunoffMsg != null && !mRunoffMsg.equals(""))
		{
			mRunoffMsg += "->" + strMsg;
		}
		else
		{
			mRunoffMsg = strMsg;
		}
		
		Message msg = new Message();
		msg.what = SET_RUNOFF_ERRNO;
		msg.arg1 = errno;
		handler.sendMessage(msg);
	}
	
	/**
	 * Worked traces starting from mErrno 110000. Input 0 clears the top flag, giving 10000. Input
	 * 100000 then clears the next flag, since 10000 % 100000 >= 10000, giving 0. Input 23 keeps
	 * both flags, giving 11*10000 + 23 = 110023. Input -1 turns uploads off. From -1, any other
	 * input gives (-1/10000)*10000 + inerrno = inerrno, which turns them back on.
	 */
	public static void onSetRunOffErrno(int inerrno)
	{
		if (inerrno == 0)
		{
			if (mErrno >= 100000)
			{
				mErrno -= 100000;
			}
		}
		else if (100000 == inerrno)
		{
			if (mErrno%100000 >= 10000)
			{
				mErrno -= 10000;
			}
		}
		else if (-1 == inerrno)
		{
			mErrno = inerrno;
		}
		else
		{
			mErrno = (mErrno/10000) * 10000 + inerrno;
		}
	}

	private void checkSDDataVersion()
	{
		packmark.CheckPackMarkType();
	}
	
	
	/**
	 * Returns false, without copying, when the pack0 mark already holds the current APK version.
	 * Otherwise it creates an empty mark and copies the pack0 asset folder into szResPath. The
	 * version is written only after the copy, so an interrupted copy leaves an empty mark that
	 * reads as 0 and is retried next launch.
	 */
	private boolean unzipFirstAsserts()
	{
		String fileName = szRootPath + File.separator + packmark.pack0UnzipMarkFile;

		File packMarkFile = new File(fileName);
		if(packMarkFile.exists())
		{
			int nMarkVersion = packmark.GetPackMarkFileVersion(fileName);
			if(nMarkVersion == packmark.GetAPKVersion())
			{
				return false;
			}
			else
			{
				packmark.deleteFile(fileName);
				packmark.createFile(fileName);
			}
		}
		else
			packmark.createFile(fileName);
		// pack0 holds CrazySprite/Media, so the copied files land under szRootPath, including the
		// rVersion.xml that CheckPackMarkType looks for.
		_CopyAssets("pack0", szResPath + "/");
		PackMark.CreatePack0SuccessFile();
		return true;
	}
	
	public static void unzipSplashAsserts()
	{
		// Loader id 0 is what nativeSetUnzipPackProgress reports against. The mark type is fixed
		// by onCreate, so outside FristInstall and APKHighVersionCopy the pack counts as done at
		// once.
		int nLoadID = 0;
		
		if(packmark.GetMarkType() != PackMark.MarkType.FristInstall && packmark.GetMarkType() != PackMark.MarkType.APKHighVersionCopy)
		{
			CrazySpriteLib.nativeSetUnzipPackProgress(nLoadID, 100);
			return;
		}
		
		String fileName = szRootPath + File.separator + packmark.pack1UnzipMarkFile;
		
		if(mhj.eAssetCopyType == EAssetsCopyType.EUnzipAssets)
		{
			// A mark with a stale version is reset to empty. A mark with the current version is
			// kept, but extraction below still starts.
			File packMarkFile = new File(fileName);
			if(packMarkFile.exists())
			{
				int nMarkVersion = packmark.GetPackMarkFileVersion(fileName);
				if(nMarkVersion != packmark.GetAPKVersion())
				{
					packmark.deleteFile(fileName);
					packmark.createFile(fileName);
				}
			}
			else
				packmark.createFile(fileName);
		}
		
		if(mhj.eAssetCopyType == EAssetsCopyType.EUnzipAssets)
		{

			// Progress is set to 0 before the thread starts. If init fails the thread never starts
			// and nothing here moves the progress past 0.
			CrazySpriteLib.nativeSetUnzipPackProgress(nLoadID, 0);
			assertUnzipSplashThr = new UnzipAssets.UnzipAssetsThread(mhj, "pack1.zip", szResPath, nLoadID );
			assertUnzipSplashThr.setPackMarkFileData(packmark.GetAPKVersion(), fileName);
			boolean ret = assertUnzipSplashThr.init();
			if(ret)
				assertUnzipSplashThr.start();
		}
		else if(mhj.eAssetCopyType == EAssetsCopyType.ECopyFoldors)
		{
			// Folder mode copies synchronously on the calling thread and reports 0 and then 100
			// around the copy.
			CrazySpriteLib.nativeSetUnzipPackProgress(nLoadID, 0);
			mhj._CopyAssets("pack1", szResPath + "/");
			CrazySpriteLib.nativeSetUnzipPackProgress(nLoadID, 100);
		}
		
	}
	
	/**
	 * Same flow as unzipSplashAsserts with loader id 1, CrazySprite.zip and the pack2 mark. The
	 * thread is kept in assertUnzipLoadingThr, which message 2001 checks before writing the
	 * success marks.
	 */
	public static void unzipSecondAsserts() throws IOException
	{
		Log.i("unzip Second Aeests Type :", packmark.GetMarkType().toString());
		
		int nLoadID = 1;
		
		if(packmark.GetMarkType() != PackMark.MarkType.FristInstall && packmark.GetMarkType() != PackMark.MarkType.APKHighVersionCopy)
		{
			CrazySpriteLib.nativeSetUnzipPackProgress(nLoadID, 100);
			return;
		}
		
		if(mhj.eAssetCopyType == EAssetsCopyType.EUnzipAssets)
		{
			String fileName = szRootPath + File.separator + packmark.pack2UnzipMarkFile;
		
			if(mhj.eAssetCopyType == EAssetsCopyType.EUnzipAssets)
			{
				File packMarkFile = new File(fileName);
				if(packMarkFile.exists())
				{
					int nMarkVersion = packmark.GetPackMarkFileVersion(fileName);
					if(nMarkVersion != packmark.GetAPKVersion())
					{
						packmark.deleteFile(fileName);
						packmark.createFile(fileName);
					}
				}
				else
					packmark.createFile(fileName);
			}
			
			CrazySpriteLib.nativeSetUnzipPackProgress(nLoadID, 0);
			assertUnzipLoadingThr = new UnzipAssets.UnzipAssetsThread(mhj, "CrazySprite.zip", szResPath, nLoadID );
			assertUnzipLoadingThr.setPackMarkFileData(packmark.GetAPKVersion(), fileName);
			boolean ret = assertUnzipLoadingThr.init();
			if(ret)
				assertUnzipLoadingThr.start();
		}
		else if(mhj.eAssetCopyType == EAssetsCopyType.ECopyFoldors)
		{
			CrazySpriteLib.nativeSetUnzipPackProgress(nLoadID, 0);
			mhj._CopyAssets("CrazySprite", szResPath + "/");
			CrazySpriteLib.nativeSetUnzipPackProgress(nLoadID, 100);
		}
	}
	
	/**
	 * Copies an asset folder tree into dir, which must end with a separator. Names without a dot
	 * recurse. For example, assetDir "pack0" with entry "CrazySprite" recurses into
	 * ("pack0/CrazySprite", dir + "CrazySprite/"). An existing target file is deleted first. If
	 * listing fails the method returns silently, and a failure on one file is printed and skipped.
	 */
	private void _CopyAssets(String assetDir, String dir)
	{
		String[] files;
		try
		{
			files = this.getResources().getAssets().list(assetDir);
		} catch (IOException e1)
		{
			return;
		}
		File mWorkingPath = new File(dir);
		// if this directory does not exists, make one.
		if (!mWorkingPath.exists())
		{
			if (!mWorkingPath.mkdirs())
			{
				;
			}
		}

		for (int i = 0; i < files.length; i++)
		{
			try
			{
				String fileName = files[i];
				// a name without '.' is taken to be a folder.
				if (!fileName.contains("."))
				{
					// An empty assetDir means the assets root, so no "/" prefix is added.
					if (0 == assetDir.length())
					{
						_CopyAssets(fileName, dir + fileName + "/");
					} else
					{
						_CopyAssets(assetDir + "/" + fileName, dir + fileName
								+ "/");
					}
					continue;
				}
				File outFile = new File(mWorkingPath, fileName);
				if (outFile.exists())
					outFile.delete();
				InputStream in = null;
				if (assetDir.length() != 0)
					in = getAssets().open(assetDir + "/" + fileName);
				else
					in = getAssets().open(fileName);
				FileOutputStream out = new FileOutputStream(outFile);

				int len;

				// read returns -1 at end of stream. The loop also stops on 0, which does not occur
				// with a non-empty buffer.
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * The threads are signalled after super.finish. The audio stop goes through a static flag
	 * rather than the instance.
	 */
	@Override
	public void finish()
	{
		super.finish();	
		
		if (audiothr != null)
		{
			FenvitraAudioThread.SetInterrupt(true);
			audiothr = null;
		}
		
		if (assertUnzipLoadingThr != null)
		{
			assertUnzipLoadingThr.SetInterrupt(true);
			assertUnzipLoadingThr = null;
		}
		
		if (assertUnzipSplashThr != null)
		{
			assertUnzipSplashThr.SetInterrupt(true);
			assertUnzipSplashThr = null;
		}            
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if (audiothr != null)
		{
			audiothr.onPause();
		}
		
		HTGameProxy.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		if (audiothr != null)
		{
			audiothr.onResume();
		}
		HTGameProxy.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		HTGameProxy.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		HTGameProxy.onRestart();
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();
		
		HTGameProxy.onStart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		HTGameProxy.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Every key is handed to the superclass first, and true is always returned afterwards. Volume
	 * keys step the music volume by one and clamp it to 0..max, so pressing up at max leaves it at
	 * max.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		super.onKeyDown(keyCode, event);
		if (keyCode==KeyEvent.KEYCODE_VOLUME_UP)
		{
			int vol = FenvitraAudioThread.dhmusicmg.getMusicVol();
			vol++;
			if(vol > FenvitraAudioThread.dhmusicmg.getMusicMaxVol())
			{
				vol = FenvitraAudioThread.dhmusicmg.getMusicMaxVol();
			}
			FenvitraAudioThread.dhmusicmg.setMusicVol(vol);
			System.out.println("===---------------KEY DOWN VOL UP---------------===");
		}
		if (keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			int vol = FenvitraAudioThread.dhmusicmg.getMusicVol();
			vol--;
			if(vol < 0)
			{
				vol = 0;
			}
			FenvitraAudioThread.dhmusicmg.setMusicVol(vol);
			System.out.println("===---------------KEY DOWN VOL Down---------------===");
		}
				
		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		HTNotificationCenter.getInstance().postNotification("onConfigurationChanged",newConfig);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Focus is posted as "1" or "0" rather than as a boolean.
		HTNotificationCenter.getInstance().postNotification("onWindowFocusChanged",hasFocus ? "1" : "0");
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		HTNotificationCenter.getInstance().postNotification("onNewIntent",intent);
	}
	
	/**
	 * Called from native code to start the push-notification reading service.
	 */
	public static void JniReadPushNotification()
	{
		mhj.startService(new Intent(mhj, ReadPushNotificationService.class));
	}
		
	/**
	 * Inner, non-static class so that run can call GetPlatformID on the activity. An errno that
	 * SetErrno never replaced stays -1, which %06d formats as "-00001".
	 */
	public class UploadRunOffThread implements Runnable
	{
		private int errno = -1;

		public void SetErrno(int nErrno)
		{
			errno = nErrno;
		}
		
		@Override
		public void run()
		{
			// The endpoint can be overridden with the system property mhj.runoff.url.
			HttpPost poster = new HttpPost(System.getProperty("mhj.runoff.url", "http://203.0.113.25:88/Default.aspx"));

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("version", String.format("%d", CrazySpriteActivity.mVersionCode)));
			params.add(new BasicNameValuePair("platform", MangHuangJiApp.this.GetPlatformID()));
			// "0" fills in any missing model, imei, sid and msg, and uid is always "0".
			String sTmp = "0";
			if (CrazySpriteActivity.mModel != null && CrazySpriteActivity.mModel != "")
			{
				params.add(new BasicNameValuePair("model", CrazySpriteActivity.mModel));
			}
			else
			{
				params.add(new BasicNameValuePair("model", sTmp));
			}

			if (CrazySpriteActivity.mIMEI != null && CrazySpriteActivity.mIMEI != "")
			{
				params.add(new BasicNameValuePair("imei", CrazySpriteActivity.mIMEI));
			}
			else
			{
				params.add(new BasicNameValuePair("imei", sTmp));
			}

			if (mSid != null && mSid != "")
			{
				params.add(new BasicNameValuePair("sid",mSid));
			}
			else
			{
				params.add(new BasicNameValuePair("sid", sTmp));
			}

			params.add(new BasicNameValuePair("uid", sTmp));
			
			// Zero-padded to six digits, so 4 is sent as "000004" and 110009 as "110009".
			params.add(new BasicNameValuePair("code", String.format("%06d", errno)));
			
			if (mRunoffMsg != null && !mRunoffMsg.equals(""))
			{
				params.add(new BasicNameValuePair("msg", mRunoffMsg));
			}
			else
			{
				params.add(new BasicNameValuePair("msg", sTmp));
			}

			// The response is not read. Encoding, protocol and IO failures are only printed, and
			// the upload is not retried.
			try
			{
				poster.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				DefaultHttpClient httpClient = new DefaultHttpClient();
				httpClient.execute(poster);
				DJLog.d(TAG,"Post runoff successful..");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (ClientProtocolException e1)
			{
				e1.printStackTrace();
			} catch (IOException e2)
			{
				e2.printStackTrace();
			}

		}

	}
	
	/**
	 * Dispatches the Message codes posted by the static entry points, and then always passes the
	 * message on to ShowDialogHandler, including the ones handled here.
	 */
	static public class GameHandler extends ShowDialogHandler {

		GameHandler(CrazySpriteActivity activity) {
			super(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				// Audio results from FenvitraAudioThread are only logged, with msg.obj holding the
				// file name.
				case FenvitraAudioThread.PLAY_MUSIC_OK:
				{
					FenvitraAudioThread.log("music play succ:" + msg.obj); //string: filename
					break;
				}
				case FenvitraAudioThread.PLAY_MUSIC_FAIL:
				{
					FenvitraAudioThread.log("music play fail:" + msg.obj); //string: filename
					break;
				}
				case FenvitraAudioThread.PLAY_SOUND_FAIL:
				{
					FenvitraAudioThread.log("sound play fail:" + msg.obj); //string: filename
					break;
				}
				// Loading copy finished;
				case 2001:
				{
					// The success marks are written only when the second-pack thread is still
					// referenced, which happens only in zip mode. The splash thread is stopped
					// without writing a mark.
					if(assertUnzipLoadingThr != null)
					{
						assertUnzipLoadingThr.shutdown();
						assertUnzipLoadingThr.interrupt();
						assertUnzipLoadingThr = null;
						PackMark.CreateFirstInstallAPKSuccessFile();
					}

					if(assertUnzipSplashThr != null)
					{
						assertUnzipSplashThr.shutdown();
						assertUnzipSplashThr.interrupt();
						assertUnzipSplashThr = null;
					}
					break;
				}
				case CHANNEL_LOGIN:
				{
					mhj.LoginSDK();
					break;
				}
				case CHANNEL_QUIT:
				{
					mhj.QuitSDK();
					break;
				}
				case CHANNEL_USER_CENTER:
				{
					// The user-center code is routed to logout, which returns the engine to its
					// login screen and signs out through HTGameProxy.
					mhj.logout();
					break;
				}
				case CHANNEL_PAY:
				{
					mhj.PaySDK(mOrderID, mCustomInfo, MangHuangJiApp.ml64DJUid, mWaresID, mPrice,mMoney);
					break;
				}
				case CHANNEL_CUSTOM_HANDLER:
				{
					mhj.HandleCustomMessage(msg);
					break;
				}
				case CHANNEL_UPDATE_APK_2:
				{
					onUpdateAPK2(msg.arg1);
					break;
				}
				case CHANNEL_CHECK_UPDATE:
				{
					onCheckUpdateApk(msg.arg1);
					break;
				}
				case CHANNEL_SDK_INIT_SUCCESS:
				{
					onInitGameWorld();
					break;
				}
				case CHANNEL_SDK_INIT_FAILED:
				{
					onInitSDKFailed();
					break;
				}
				case SET_RUNOFF_ERRNO:
				{
					onSetRunOffErrno(msg.arg1);
					break;
				}
				default:
					break;
			}
			
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Mark-file bookkeeping under szRootPath. Each completed step leaves a file whose first line
	 * is the APK version it was done for. sme holds the latest instance so that the static writers
	 * can reach the instance helpers.
	 */
	static class PackMark
	{
		public static final String highApkCopyOkFilesMarkFile = "_sgxx_log_hapk_oks.txt";
		public static final String highApkCopySuccessMarkFile = "_sgxx_log_hapk_success.txt";
		public static final String highApkCopyWaitFilesMarkFile = "_sgxx_log_hapk_waits.txt";
		public static final String pack0UnzipMarkFile = "_sgxx_log_init_pack0.txt";
		public static final String pack1UnzipMarkFile = "_sgxx_log_init_pack1.txt";
		public static final String pack2UnzipMarkFile = "_sgxx_log_init_pack2.txt";
		public static final String packSuccessUnzipMarkFile = "_sgxx_log_init_success.txt";
		public static final String versionFile = "rVersion.xml";
		
		/**
		 * Cached version. 0 means it has not been read yet, and the constructor resets it to 0.
		 */
		public static int nAPKVersion;
		private static MangHuangJiApp owner;
		private static PackMark sme;
		public MarkType marktype;
		
		/**
		 * FristInstall and APKHighVersionCopy make the splash and second-pack helpers extract
		 * their packs. Update makes them report 100 at once.
		 */
		enum MarkType {FristInstall, APKHighVersionCopy, Update};
		
		public PackMark(MangHuangJiApp mhj)
		{
			sme = this;
			owner = mhj;
			nAPKVersion = 0;
		}
		
		public MarkType GetMarkType()
		{
			return marktype;
		}
		
		/**
		 * Missing rVersion.xml gives FristInstall and clears all marks. A missing success mark
		 * also gives FristInstall. A high-APK success mark that is missing or has another version
		 * gives APKHighVersionCopy. Otherwise the type is Update.
		 */
		public void CheckPackMarkType()
		{
			marktype = MarkType.Update;
			File file = new File(MangHuangJiApp.szRootPath + File.separator + versionFile);
			if(!file.exists())
			{
				marktype = MarkType.FristInstall;
				deleteAllInstallMarkFile();
				deleteAllHighAPKMarkFile();
			}
			else if(!IsFirstInstallAPKSuccess())
			{
				marktype = MarkType.FristInstall;
			}
			else if(!IsHighApkDataCopySuccess())
			{
				marktype = MarkType.APKHighVersionCopy;
			}
		}
		
		public boolean IsFirstInstallAPKSuccess()
		{
			File file = new File(MangHuangJiApp.szRootPath + File.separator + packSuccessUnzipMarkFile);
			return file.exists();
		}
		
		// Recreates the mark file and writes the APK version into it
		private static void writeVersionMarkFile(String fullFilePath) throws IOException
		{
			// The file is recreated and gets one line with the version, so version 37 is written
			// as "37".
			sme.deleteFile(fullFilePath);
			sme.createFile(fullFilePath);
			File file = new File(fullFilePath);
			if(file.exists())
			{
				FileWriter writer = new FileWriter(file);
				BufferedWriter output = new BufferedWriter(writer);
				output.write(Integer.toString(sme.GetAPKVersion()));
				output.write("\n");
				output.close();
			}
		}
		
		/**
		 * Called after the synchronous pack0 copy.
		 */
		public static void CreatePack0SuccessFile()
		{
			try
			{
				writeVersionMarkFile(MangHuangJiApp.szRootPath + File.separator + pack0UnzipMarkFile);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Writes both success marks, so the next CheckPackMarkType ends at Update.
		 */
		public static void CreateFirstInstallAPKSuccessFile()
		{
			try
			{
				writeVersionMarkFile(MangHuangJiApp.szRootPath + File.separator + packSuccessUnzipMarkFile);
				writeVersionMarkFile(MangHuangJiApp.szRootPath + File.separator + highApkCopySuccessMarkFile);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * A high-APK success mark left by an older version does not count.
		 */
		public boolean IsHighApkDataCopySuccess()
		{
			boolean isSDVersionAllready = false;
			String sucFilePath = MangHuangJiApp.szRootPath + File.separator + highApkCopySuccessMarkFile;
			File file = new File(sucFilePath);
			if(file.exists() && GetAPKVersion() == GetPackMarkFileVersion(sucFilePath))
			{
				isSDVersionAllready = true;
			}
			return isSDVersionAllready;
		}
		
		public void deleteAllInstallMarkFile()
		{
			deleteFile(MangHuangJiApp.szRootPath + File.separator + pack0UnzipMarkFile);
			deleteFile(MangHuangJiApp.szRootPath + File.separator + pack1UnzipMarkFile);
			deleteFile(MangHuangJiApp.szRootPath + File.separator + pack2UnzipMarkFile);
			deleteFile(MangHuangJiApp.szRootPath + File.separator + packSuccessUnzipMarkFile);
		}
		
		public void deleteAllHighAPKMarkFile()
		{
			deleteFile(MangHuangJiApp.szRootPath + File.separator + highApkCopyOkFilesMarkFile);
			deleteFile(MangHuangJiApp.szRootPath + File.separator + highApkCopyWaitFilesMarkFile);
			deleteFile(MangHuangJiApp.szRootPath + File.separator + highApkCopySuccessMarkFile);
		}
		
		/**
		 * A missing file, or a delete that fails, is silently ignored.
		 */
		public void deleteFile(String fullFilePath)
		{
			File res0 = new File(fullFilePath);
			if(res0.exists())
			{
				res0.delete();
			}
		}
		
		public void createFile(String fullFilePath)
		{
			File res0 = new File(fullFilePath);
			if(!res0.exists())
			{
				try
				{
					res0.createNewFile();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// The APK version is read from the first line of the bundled rVersion.xml
		public int GetAPKVersion()
		{
			// Reads the first line of the bundled rVersion.xml and parses the text between its
			// first and second double quotes, so a line containing v="37" gives 37. On IOException
			// the value stays 0 and is read again next call. Text that is not a number throws an
			// unchecked exception. This needs mhj to be set.
			if(nAPKVersion == 0)
			{
				try
				{
					InputStream in = MangHuangJiApp.mhj.getResources().getAssets().open("pack0/CrazySprite/Media/rVersion.xml");
					DataInputStream stream = new DataInputStream(in);
					nAPKVersion = Integer.valueOf(stream.readLine().split("\"")[1]);
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			return nAPKVersion;
		}
		
		/**
		 * A missing file or an empty first line gives 0. Otherwise the whole first line must be an
		 * integer.
		 */
		public int GetPackMarkFileVersion(String fullFilePath)
		{
			int packMarkVersion = 0;
			try
			{
				BufferedReader br = new BufferedReader(new FileReader(fullFilePath));
				String line = br.readLine();
				br.close();
				if(line != null)
				{
					packMarkVersion = Integer.valueOf(line);
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return packMarkVersion;
		}
	}
	
	public static boolean startGame()
	{
		Log.i("51","startGame");
		return HTGameProxy.onStartGame();
	}
	
	public static void login()
	{
		Log.i("51","login");
		// A null first argument is passed, and the activity's listener receives the result.
		HTGameProxy.doLogin(null, actInstance.mLoginListener);
	}
	
	public static void logout()
	{
		Log.i("51","logout");
		// The engine is sent back to its login screen before the SDK logout is requested.
		onBackToLogin();
		HTGameProxy.doLogout(null, actInstance.mLogoutListener);
	}
	
	
	
	public static void exitGame()
	{
		Log.i("51","exitGame");
		HTGameProxy.doExit(actInstance.mExitListener);
	}
	
	public static void gameLevelChanged(int newLevel)
	{
		Log.i("51","gameLevelChanged:"+newLevel);
		HTGameProxy.onGameLevelChanged(newLevel);
	}
	
	/**
	 * Role data used for pay. Every field defaults to an empty string. toString rebuilds a
	 * key=value string without URL encoding.
	 */
	public static class MiPayPars
	{
		public String roleid = "";
		public String gold = "";
		public String vip = "";
		public String level = "";
		public String serverid = "";
		public String servername = "";
		public String familyname = "";
		public String rolename = "";
		@Override
		public String toString()
		{
			return "roleid="+roleid+"&gold="+gold+"&vip="+vip+"&level="+level+"&serverid="+serverid+"&servername="+servername+"&familyname="+familyname+"&rolename="+rolename;
		}
	}
	
	/**
	 * Parses "k=v&k=v". For example, "roleid=7&gold=120&vip" sets roleid 7, gold 120 and vip "".
	 * Unknown keys are ignored, as are pairs with more than one "=". A null or empty input still
	 * replaces mMiPayPars with an all-empty instance.
	 */
	public static void SendCpUserInfo(String cpUserInfo)
	{
		Log.i("51","cpUserInfo="+cpUserInfo);
		MiPayPars pars = new MiPayPars();
		if(cpUserInfo!=null&&cpUserInfo.length()>0)
		{
			String[] keyValues = cpUserInfo.split("&");
			for(String string:keyValues)
			{
				String key = "";
				String value = "";
				String[] items = string.split("=");
				if(items.length == 1)
				{
					key = items[0];
				}
				if(items.length == 2)
				{
					key = items[0];
					value = items[1];
				}
				if(key.equals("roleid"))
				{
					pars.roleid = value;
				}
				else if(key.equals("gold"))
				{
					pars.gold = value;
				}
				else if(key.equals("vip"))
				{
					pars.vip = value;
				}
				else if(key.equals("level"))
				{
					pars.level = value;
				}
				else if(key.equals("serverid"))
				{
					pars.serverid = value;
				}
				else if(key.equals("servername"))
				{
					pars.servername = value;
				}
				else if(key.equals("familyname"))
				{
					pars.familyname = value;
				}
				else if(key.equals("rolename"))
				{
					pars.rolename = value;
				}
			}
			MangHuangJiApp.mMiPayPars = pars;
		}
		else
		{
			MangHuangJiApp.mMiPayPars = pars;
		}
	}
	
	/**
	 * Amounts 6, 18 and 45 are month cards. The label uses nMoney*10/3 per day and nMoney*100 in
	 * total, so 18 gives 60 daily and 1800 overall. Any other amount buys nMoney*10 gold, so 30
	 * gives "金币x300". The product id is "mhj_" + nMoney in both cases.
	 */
	public static void pay(int nMoney, int waresid, String cpOrderInfo)
	{
		Log.i("51","pay-amount="+nMoney+"extInfo="+cpOrderInfo);
		String name =  "金币x"+nMoney*10;
		boolean isMonthPay = false;
		if(nMoney == 6 || nMoney == 18 || nMoney == 45)
		{
			name = "30天每日领取"+nMoney*10/3+"金币，一共领取"+nMoney*100+"金币";
			isMonthPay = true;
		}
		JSONObject customJsonObject = new JSONObject();
		try
		{
			// Needs SendCpUserInfo to have run, or mMiPayPars is null here.
			customJsonObject.put("user_balance", mMiPayPars.gold);
			customJsonObject.put("vip_level", mMiPayPars.vip);
			customJsonObject.put("role_level", mMiPayPars.level);
			customJsonObject.put("user_party", mMiPayPars.familyname);
			customJsonObject.put("is_pay_month", isMonthPay ? "1" : "0");
			customJsonObject.put("coin_image_name", "jinbi.png");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		HTPayInfo payInfo = null;
		if(isMonthPay)
		{
			// Month cards pass null where the gold branch passes its name label. The description
			// uses the yuan amount instead of the gold count.
			payInfo = new HTPayInfo(nMoney,
									10,
									1,
									1,
									"月卡",
									"mhj_"+nMoney,
									mServerId,
									null,
									null,
									"购买"+nMoney+"元月卡",
									cpOrderInfo,
									customJsonObject.toString());
		}
		else
		{
			payInfo = new HTPayInfo(nMoney,
									10,
									1,
									1,
									"金币",
									"mhj_"+nMoney,
									mServerId,
									name,
									null,
									"购买"+nMoney*10+"金币",
									cpOrderInfo,
									customJsonObject.toString());
		}
		HTGameProxy.doPay(payInfo, actInstance.mPayListener);
	}
	
	
	public static int JniGetSplashCount()
	{
		return mhj.getSplashCount();
	}
	
	public static String JniGetSplashImageAt(int nIndex)
	{
		return mhj.getSplashImageAt(nIndex);
	}
	
	/**
	 * GameHandler has no case for CHANNEL_LOGIN_FAIL, so only the superclass handler sees it.
	 */
	private static void onSDKLoginFailed()
	{
		Message msg = new Message();
		msg.what = CHANNEL_LOGIN_FAIL;
		handler.sendMessage(msg);
	}
	
	//回到登录界面
	public static void onBackToLogin()
	{
		// Sends the engine's escape event with an empty payload.
		CrazySpriteLib.nativeSendGameEvent("SG_ON_ESC", "");
	}
	
	/**
	 * Runs last in onCreate. The SDK is initialized before its lifecycle onCreate and before the
	 * four listeners are registered, and push setup follows.
	 */
	private void onActivityCreate()
	{
		Log.i("51","onActivityCreate");
		actInstance = this;
		
		// 初始化游戏信息
		HTGameInfo gameInfo = new HTGameInfo(
				"莽荒纪",								// gameName
				"mhj",							// lcPrefix
				HTGameInfo.HTDirection.Landscape);		// direction
		HTGameProxy.init(actInstance, gameInfo);						// 初始化SDK
		HTGameProxy.onCreate(actInstance);								// 游戏启动
		HTGameProxy.setLogEnable(true);								// 是否输出HTGameSDK日志
		HTGameProxy.setDebugEnable(false);							// 是否开启开发模式
		HTGameProxy.setShowFunctionMenu(true);						// 是否启用SDK功能菜单
		HTGameProxy.setLogoinListener(mLoginListener);				// 设置登陆Listener
		HTGameProxy.setLogoutListener(mLogoutListener);				// 设置注销Listener
		HTGameProxy.setPayListener(mPayListener);					// 设置支付Listener
		HTGameProxy.setExitListener(mExitListener);					// 设置退出Listener
		
		// 个推
		PushManager.getInstance().initialize(this.getApplicationContext());
	}
	
	// 登录成功后提交角色数据
	public static void loginSucceed(int roleLevel,String sId,String roleName,String info)
	{
		// Example: info "is_new=1&roleid=88" gives isNew "1" and roleId "88". Entries that are not
		// exactly key=value are skipped, and any exception resets both values to their defaults.
		// cp_server_name is sent as a fixed literal.
		Log.i("51","loginSucceed-roleLevel="+roleLevel+"sid="+sId+"rolename="+roleName+"info="+info);
		mServerId = sId;
		String isNew = "0";
		String roleId = "";
		try
		{
			if(info!=null&&info.length()>0)
			{
				String[] pars = info.split("&");
				for(String string:pars)
				{
					String[] keyValue = string.split("=");
					if(keyValue.length==2)
					{
						String key = keyValue[0];
						String value = keyValue[1];
						if(key.equals("is_new"))
							isNew = value;
						else if(key.equals("roleid"))
							roleId = value;
					}
				}
			}
		}
		catch(Exception e)
		{
			isNew = "0";
			roleId = "";
		}
		Map<String,String> parsMap = new HashMap<String,String>();
		parsMap.put("cp_server_id", sId);								// cp服务器id*
		parsMap.put("cp_server_name", "服务器名称");					// cp服务器名称*
		parsMap.put("role_id", roleId);
		parsMap.put("role_name", roleName);
		parsMap.put("role_level", ""+roleLevel);
		parsMap.put("is_new_role", isNew);
		HTGameProxy.onEnterGame(parsMap);				//游戏角色数据提交
	}
	
	/**
	 * Tags the push client with the version code, user id, server id and platform id. This needs a
	 * completed login (mUser) and loginSucceed (mServerId) first. The result code is only logged.
	 */
	public static void enterMainScene()
	{
		Tag[] tags = new Tag[4];
		Tag versionTag = new Tag();
		try
		{
			versionTag.setName("vcode_" + actInstance.getPackageManager().getPackageInfo(actInstance.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			versionTag.setName("vcode_default");
		}
		tags[0] = versionTag;
		Log.i("51", versionTag.getName());
		
		Tag uidTag = new Tag();
		uidTag.setName("uid_" + mUser.userId);
		tags[1] = uidTag;
		
		Tag psidTag = new Tag();
		psidTag.setName("psid_" + mServerId);
		tags[2] = psidTag;
		
		Tag platformTag = new Tag();
		platformTag.setName("pfid_" + mUser.platformId);
		tags[3] = platformTag;
		
		String text;
		switch (PushManager.getInstance().setTag(actInstance, tags)) {
		case 0:
			text = "设置标签成功";
			break;
		case 20001:
			text = "设置标签失败，tag数量过大";
			break;
		default:
			text = "设置标签失败，setTag异常";
			break;
		}
		
		Log.i("51", "个推" + text);
	}

	/**
	 * Always false, and openBBS only logs.
	 */
	public static boolean isEnabledBBS()
	{
		Log.i("51","isEnabledBBS");
		return false;
	}

	public static void openBBS()
	{
		Log.i("51","openBBS");
	}
	
	
	/**
	 * Instance field, created with the activity and registered in onActivityCreate. A failure is
	 * only logged.
	 */
	private HTLoginListener mLoginListener = new HTLoginListener()
	{
		
		@Override
		public void onHTLoginFailed(HTError error)
		{
			Log.i("51","登录失败，error="+error.message);
		}
		
		@Override
		public void onHTLoginCompleted(HTUser user, Map<String, String> customParsMap)				// 用户登录成功回调 （用户id、用户密钥、自定义的参数）
		{
			// The user is kept for the push tags, and native code gets "puid=<id>&token=<token>".
			mUser = user;
			nativesdkLoginSucceed("puid="+user.userId+"&token="+user.token);
		}
	};
	
	private HTLogoutListener mLogoutListener = new HTLogoutListener()
	{
		@Override
		public void onHTLogoutFailed(HTError error)
		{
			Log.i("51","注销失败，error="+error.message);
		}
		
		@Override
		public void onHTLogoutCompleted(HTUser user, Map<String, String> customParsMap)
		{
			Log.i("51","注销成功");
			MangHuangJiApp.onSDKLoginFailed();
			MangHuangJiApp.onBackToLogin();
		}
	};
	
	private HTExitListener mExitListener = new HTExitListener() {

		// When the SDK shows its own exit UI, the game exits directly. Otherwise the game's exit
		// dialog is shown.
		@Override
		public void onHTThirdPartyExit() {
			CrazySpriteActivity.ExitGame();
		}

		@Override
		public void onHTGameExit() {
			CrazySpriteActivity.ShowExitGameDialog();
		}
	};
	
	private HTPayListener mPayListener = new HTPayListener()
	{
		// Pay results are only logged here.
		@Override
		public void onHTPayFailed(HTError error)
		{
			Log.i("51","支付失败");
		}
		
		@Override
		public void onHTPayCompleted(HTPayResult result)
		{
			Log.i("51","支付成功");
		}
	};
		
	/**
	 * Called from mLoginListener with the login query string.
	 */
	private native static void nativesdkLoginSucceed(String loginInfo);
	
	private native static void nativereStartGame();
	private native static void nativedestroyGame();
	private native static void nativepaySucceed();
	private native static void nativedoStartGame();
	
}
