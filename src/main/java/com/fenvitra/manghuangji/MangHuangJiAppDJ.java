/*
 * Wires a platform channel into the base game activity: it reports SDK init and login as done by
 * posting messages to handlers, returns fixed platform values, and shares text to Weibo when the
 * game posts a custom message. onCreate builds the Weibo auth and share objects and loads any
 * saved token. ShareWeibo stores the text and, with no valid token, starts authorization;
 * AuthListener saves the new token and calls ShareWeibo again with the stored text. Share results
 * come back as intents through onCreate or onNewIntent into onResponse. Splash count and images
 * are read from ReadSplashService.splashList.
 */
package com.fenvitra.manghuangji;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvitra.manghuangji.splash.ReadSplashService;
import com.fenvitra.manghuangji.util.DJLog;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.dj.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;

import org.cs.lib.CrazySpriteView;

public class MangHuangJiAppDJ extends MangHuangJiApp implements IWeiboHandler.Response {
	/**
	 * Fixed values, returned unchanged by GetPlatformParam1, GetPlatformParam2 and GetPlatformID.
	 */
	private static final int mPlatformParam1 = 121;
	private static final int mPlatformParam2 = 2;
	private static final String mPlatformID = "27";
	private static final String TAG = MangHuangJiAppDJ.class.getCanonicalName();
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static MangHuangJiAppDJ mhjdj = null;
	public static boolean isInGame;
	/**
	 * Compared against msg.arg1 in HandleCustomMessage to pick where a share goes.
	 */
	protected static final int SHARE_WEIBO = 1000;
	protected static final int SHARE_WEIXIN = 1001;
	
	
	/** 微信 */
	private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	
	/** 新浪微博 */
    private WeiboAuth mWeiboAuth;
    /**
     * Loaded in onCreate and replaced in AuthListener.onComplete; ShareWeibo and AnthorizeWeibo
     * both test isSessionValid on it before acting.
     */
    private Oauth2AccessToken mAccessToken;        
    /**
     * Keeps the pending share text so AuthListener can send it once authorization succeeds.
     */
    private String mWeiboShareMsg = null;
    private IWeiboShareAPI  mWeiboShareAPI  = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mhjdj = this;
		
		// 微博分享	
		// 创建微博实例
	    mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
	            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	    // 从 SharedPreferences 中读取上次已保存好 AccessToken 等信息，第一次启动本应用，AccessToken 不可用
	    mAccessToken  = AccessTokenKeeper.readAccessToken(this);    
	    mWeiboShareAPI  = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	    
	    // The download listener is registered only when the client app is missing; its onCancel
	    // just shows a toast.
	    if (!mWeiboShareAPI.isWeiboAppInstalled()) {
	        mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {			
				@Override
				public void onCancel() {
					Toast.makeText(mhj, "\t取消下载", Toast.LENGTH_SHORT).show();                   
				}
			});
	    }

		// Only a recreated activity checks its launch intent for a share response; responses to a
		// running instance arrive through onNewIntent.
		if (savedInstanceState != null) {
			// 获取 Intent
	        Intent intent = getIntent();
	        // 从 Intent 中获取微博数据，并进行处理
	        mWeiboShareAPI.handleWeiboResponse(intent, this);
		}
		
        DJLog.d("test", "onCreate");
	}

	/**
	 * @see {@link Activity#onNewIntent}
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hands a share result delivered to the running activity to onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void HandleCustomMessage(Message msg) {
		// 分享消息
		if(CHANNEL_CUSTOM_HANDLER == msg.what)
		{
			// The cast expects a String in msg.obj for CHANNEL_CUSTOM_HANDLER messages; for
			// SHARE_WEIBO it is passed to ShareWeibo.
			String share_msg = (String)msg.obj;
			switch(msg.arg1)
			{
				//微博
				case SHARE_WEIBO:
					ShareWeibo(share_msg);
					break;
				//微信
				case SHARE_WEIXIN:
					break;
				default:
					break;
			}
			
			
		}
		
	}


	@Override
	protected void InitSDK() {		
		
		// The dialog is created only when auto-login is off and none exists yet, so repeated calls
		// don't stack dialogs; it cannot be dismissed by the user.
		if(mEnableAutoLogin==false && mWaitNetDialog==null)
		{
			mWaitNetDialog = ProgressDialog.show(mhj, "", "正在连接登录服务器...", true);
			mWaitNetDialog.setCancelable(false);
		}
			
		//获得渠道号
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(  
				        getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		appInfo.metaData.getString("channel");		

		//通知androidmain initok
		Message msg1 = new Message();
		msg1.what = CHANNEL_SDK_INIT_SUCCESS;
		// Init success is posted on the inherited handler after the metadata read.
		handler.sendMessage(msg1);
	}

	/**
	 * 登陆DJSDK（如果是需要接登陆SDK的话）
	 */
	@Override
	protected void LoginSDK() {
		//判断有无网络
		if(!isNetworkAvailable())
		{
			alertNewworkDisconnect();
		}
		else
		{
			//登陆DJSDK 暂时先设置为成功
			DJLog.d(TAG, "Login DJSDK successful.");		
			
			// Login is reported complete without contacting any server, and the message goes to
			// CrazySpriteView's static handler rather than the inherited one.
			Message smsg = new Message();
			smsg.what = CHANNEL_LOGIN_COMPLETE;
			CrazySpriteView.handler.sendMessage(smsg);
		}
	}

	@Override
	protected void PaySDK(String orderID, String customInfo, long uid, int waresId, int price, int amount) {
			
	}

	@Override
	protected void UserCenterSDK() {
		
	}

	@Override
	protected void QuitSDK() {				
		
	}

	@Override
	public String GetPlatformID() {
		return mPlatformID;
	}

	@Override
	public int GetPlatformParam1() {
		return mPlatformParam1;
	}

	@Override
	public int GetPlatformParam2() {
		return mPlatformParam2;
	}

	
	@Override
	public void onResponse(BaseResponse baseResp) {
		 // Code 0 shows a success toast, 1 a cancel toast, 2 a failure toast with errMsg; any
		 // other code shows nothing.
		 switch (baseResp.errCode) {
	         case 0:
	             Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
	             break;
	         case 1:
	             Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
	             break;
	         case 2:
	             Toast.makeText(this,
	                     "分享失败，" + "Error Message: " + baseResp.errMsg,
	                     Toast.LENGTH_LONG).show();
	             break;
		}
		
	}
	

    /**
     * 授权认证
     * 
     */
    protected void AnthorizeWeibo()
    {
    	// 未获得有效授权时才发起授权
  	    if (mAccessToken == null || !mAccessToken.isSessionValid()) {
  	  		// The listener's onComplete resumes the pending share once a valid token arrives.
  	  		mWeiboAuth.anthorize(new AuthListener());     	
  	  	}
    }
    
    /**分享微博
     * 
     * @param ShareMessage 分享的内容
     */
    protected void ShareWeibo(String ShareMessage)
    {
    	mWeiboShareMsg = ShareMessage;
    	// A valid token leads straight to sending; otherwise the text stays in mWeiboShareMsg and
    	// is sent later from AuthListener.onComplete.
    	if (mAccessToken != null && mAccessToken.isSessionValid()) {
    		try {
                // A false result skips the share without a message; a WeiboShareException from
                // these calls is shown as a toast below.
                if (mWeiboShareAPI.checkEnvironment(true)) {
                    // Registration comes before the support check and sendRequest.
                    mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
                    if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                        WeiboMessage weiboMessage = new WeiboMessage();
                        TextObject shareObj = new TextObject();
                        shareObj.text = mWeiboShareMsg;
                        weiboMessage.mediaObject = shareObj;
                        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                        // The current time in milliseconds, as text, serves as the request's
                        // transaction id.
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        request.message = weiboMessage;                   
                        mWeiboShareAPI.sendRequest(request);
                    } else {
                       Toast.makeText(this, "微博客户端不支持SDK分享,或微博客户端未安装,或微博客户端是非官方版本。", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (WeiboShareException e) {
                e.printStackTrace();
                Toast.makeText(mhj, e.getMessage(), Toast.LENGTH_LONG).show();
            }     
        }
        else 
        {
        	//如果未获得授权，先授权再分享
        	AnthorizeWeibo();
        }
    }
    
    /**
     * 微博认证授权回调类。
     * 当授权成功后，保存 Token 并继续分享。
     */
    class AuthListener implements WeiboAuthListener {
        
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // On success the token is saved so later launches load it in onCreate, and ShareWeibo
            // is retried; with the token now valid, that call sends instead of authorizing again.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(mhj, mAccessToken);
                Toast.makeText(mhj, "授权成功", Toast.LENGTH_SHORT).show();
                ShareWeibo(mWeiboShareMsg);
            } else {
                // On an invalid session the returned code, when present, is appended to the
                // failure toast.
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(mhj, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(mhj, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	String msg = "Auth exception : " + e.getMessage();
            Toast.makeText(mhj, msg, Toast.LENGTH_LONG).show();           
        }
    }


	public static String GetChannelId() {		
		return "";
	}

	public static  String GetDeviceId() {
		return "";
	}


	@Override
	protected int getSplashCount() {
		// A null list counts as zero splashes.
		return ReadSplashService.splashList != null ? ReadSplashService.splashList.size() : 0;
	}

	@Override
	protected String getSplashImageAt(int index) {
		String splash = "";
		try {
			// Any exception here, such as an out-of-range index or a null list, is swallowed and
			// the initial value of splash is returned.
			splash = ReadSplashService.splashList.get(index);
		} catch (Exception e) {
		}
		return splash;
	}
}
