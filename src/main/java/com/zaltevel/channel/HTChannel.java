/*
 * Adapts the UC game SDK to the HTBaseChannel lifecycle. onCreate registers the event receiver and
 * starts SDK init, and the receiver's handlers turn SDK events into the base class callbacks for
 * login, logout, pay and exit. Login depends on init: doLogin records the request, starts init if
 * needed, and the init-success handler replays it. Payment takes two steps: an order number is
 * requested from the server first, and the data in its response is handed to the SDK pay call. The
 * init and login flags are shared between the public methods, the receiver and the retry dialog.
 */
package com.zaltevel.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.zaltevel.common.HTConsts;
import com.zaltevel.common.HTDataCenter;
import com.zaltevel.common.HTJSONHelper;
import com.zaltevel.common.HTLog;
import com.zaltevel.common.HTUtils;
import com.zaltevel.listener.HTPayOrderListener;
import com.zaltevel.model.HTError;
import com.zaltevel.model.HTGameInfo;
import com.zaltevel.model.HTPayInfo;
import com.zaltevel.model.HTPayResult;
import com.zaltevel.request.HTPayOrderNumber;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HTChannel extends HTBaseChannel {

	/**
	 * Set only for the xzn2 game when an order is created; the next onResume reports a pay failure
	 * once and clears it.
	 */
	private boolean isCreateOrder;

	/**
	 * Parsed from the second part of extendKey in initSDK, and reset to 0 when that parsing fails.
	 */
	private int mUCServerId = 0;        //UC SDK 服务区ID
	
	/**
	 * Set only by the receiver's init events and the init exception path; doLogin reads it to
	 * choose between starting init and opening login.
	 */
	private boolean mIsInitSucceed = false;
	
	/**
	 * Lets initSDK run only once. It stays true even after a failed init, so the retry button
	 * clears it first.
	 */
	private boolean mIsDidCallInitSDKMethod = false;
	
	/**
	 * Set by doLogin and cleared on login failure; if it is still set when init succeeds, the
	 * login is replayed.
	 */
	private boolean mIsDidCallDoLoginMethod = false;
	
	
	/**
	 * Builds the UC game parameters from the channel info and the game direction, then starts the
	 * SDK. The result arrives through the receiver's init events, not as a return value.
	 */
	private void initSDK()
	{
		if (!mIsDidCallInitSDKMethod) {
			
			int CPId;
		
			try {
				// extendKey 格式：CPId|UC服务区ID
				String[] extendKeys = mSDKInfo.extendKey.split("\\|");
				CPId = Integer.parseInt(extendKeys[0]);
				mUCServerId = Integer.parseInt(extendKeys[1]);
			}catch (Exception e) {
				CPId = 0;
				mUCServerId = 0;
				HTLog.e("解析参数异常");
			}
			
			GameParamInfo gameParamInfo = new GameParamInfo();
			gameParamInfo.setCpId(CPId);
			// appId must parse as an integer; unlike the extendKey parsing above, a failure here
			// is not caught.
			gameParamInfo.setGameId(Integer.parseInt(mSDKInfo.appId));
			gameParamInfo.setServerId(mUCServerId);
			
			UCOrientation orientation;
			// Any direction other than Landscape maps to portrait.
			if (HTDataCenter.getInstance().mGameInfo.direction == HTGameInfo.HTDirection.Landscape){
				orientation = UCOrientation.LANDSCAPE;
			} else {
				orientation = UCOrientation.PORTRAIT;
			}
			gameParamInfo.setOrientation(orientation);
			gameParamInfo.setEnablePayHistory(true);
			gameParamInfo.setEnableUserChange(true);
			
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            sdkParams.put("debugMode", HTConsts.HTSDK_DEBUG);
            
			try {
				UCGameSdk.defaultSdk().initSdk((Activity)mContext, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
				mIsInitSucceed = false;
				onChannelInitFailed();
			}
			
			// Set whether or not the call threw, so later calls do nothing until the flag is
			// cleared.
			mIsDidCallInitSDKMethod = true;
		}
	}
	
	/**
	 * Shows a non-cancelable dialog on the main looper that offers retry or exit. It does nothing
	 * if init has succeeded in the meantime.
	 */
	private void onChannelInitFailed()
	{
		if (!mIsInitSucceed) {
			doRunnableOnMainLooper(new Runnable() {
				@Override
				public void run() {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setTitle("提示");
                    alertDialog.setMessage("游戏初始化失败，请检查网络连接是否正常");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
							// Cleared because initSDK does nothing once this flag is set.
							mIsDidCallInitSDKMethod = false;
                            initSDK();
                        }
                    });
                    alertDialog.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Quitting goes through the same exit path as the SDK's own exit
                            // event.
                            doThirdPartyExit();
                        }
                    });
                    alertDialog.show();
				}
			});
		}
	}
	
	public SDKEventReceiver receiver = new SDKEventReceiver() {
		// 初始化成功
		@Subscribe(event = 1)
		private void onInitSucc() {
			mIsInitSucceed = true;
			// Replays a login that was requested before init finished.
			if (mIsDidCallDoLoginMethod) {
				doLogin(null);
			}
		}

		// 初始化失败
		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			mIsInitSucceed = false;
			onChannelInitFailed();
		}
		
		// 登录成功
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			Map<String, String> verifyMap = new HashMap<String, String>();
			verifyMap.put("sid", sid);
			// The SDK session id is passed on as the only verification parameter, with no extra
			// data.
			doLoginCompleted(verifyMap, null, true);

		}
		
		// 登录失败
		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			doLoginFailed(HTError.getLoginFailError());
			// initSDK runs again only if its guard flag has been cleared; the pending-login flag
			// is then reset so a later init success does not replay this login.
			initSDK();
			mIsDidCallDoLoginMethod = false;
		}
		

		// 登出成功
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			doLogoutCompleted(null);
			// After a logout, the login flow is opened again right away.
			doLogin(null);
		}
			
		// 登出失败
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			
		}
		
		// 下单成功
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			// For xzn2 the result is deferred to the next onResume. Other games treat order
			// creation as a completed pay and log the order details. shortName must be non-null
			// here.
			if (HTDataCenter.getInstance().mGameInfo.shortName.equals("xzn2")) {
				isCreateOrder = true;
			} else{
				String ordereId = orderInfo.getOrderId();
				float orderAmount = orderInfo.getOrderAmount();
				int payWay = orderInfo.getPayWay();
				String payWayName = orderInfo.getPayWayName();
				HTLog.d(ordereId+","+orderAmount+","+payWay+","+payWayName);
				doPayCompleted(HTPayResult.getPayCompleteResult(null));
			}
		}
			
		// 充值退出
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			// Leaving the pay screen counts as a cancel, not a failure.
			doPayFailed(HTError.getPayCancelError());
		}
			
		// 退出SDK
		@Subscribe(event = 15)
		private void onExit(String desc) {
			doThirdPartyExit();
		}
			
		// 退出SDK取消
		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			
		}
	};
	
	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		
		// Registered before initSDK so the init result events are received.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		initSDK();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after an xzn2 order is created reports a pay failure.
		if (isCreateOrder){
			isCreateOrder = false;
			doPayFailed(HTError.getPayFailError());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * 获取渠道Key
	 */
	@Override
	public String getChannelKey() {
		// Fixed key that identifies this channel.
		return "uca";
	}
	
	/**
	 * 获取渠道SDK版本号
	 */
	@Override
	public String getChannelSDKVersion() {
		return "7.1.3";
	}
	
	/**
	 * 调起渠道登录；SDK尚未初始化成功时先进行初始化，成功后再登录。
	 */
    @Override
    public void doLogin(Map<String, String> customParsMap) {
        super.doLogin(customParsMap);
        
		mIsDidCallDoLoginMethod = true;
		// Before init succeeds, only init is started; onInitSucc then calls doLogin again because
		// the flag above is set.
		if (!mIsInitSucceed) {
			initSDK();
		} else{
			try {
				UCGameSdk.defaultSdk().login((Activity)mContext, null);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			} catch (AliNotInitException e) {
				e.printStackTrace();
			}
		}
    }
    
    @Override
    public void doLogout(Map<String, String> customParsMap) {
        super.doLogout(customParsMap);
        
		try {
			// The logout result comes back through the receiver's logout events, not from this
			// call.
			UCGameSdk.defaultSdk().logout((Activity)mContext, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
    }
	
    @Override
    public void doPay(final HTPayInfo payInfo) {
        super.doPay(payInfo);

        // Debug mode forces the charge to 1. Example: price 6 and count 2 show 12.0 in the toast,
        // but amount becomes "1.0".
        if (HTConsts.HTSDK_DEBUG){
            HTUtils.doShowToast("当前为Debug模式，选择金额为" + (mPayInfo.price * (float) mPayInfo.count) + "元，实际充值金额为1元。");
            mPayInfo.price = 1;
            mPayInfo.count = 1;
        }
        
        final Map<String, String> parsMap = new HashMap<String, String>();
        // A null server id is sent as an empty string; the other values are passed as they are
        // held.
        parsMap.put("psid", (mServerId == null ? "" : mServerId));
        parsMap.put("uid", mUser.userId);
        // Price and count come from mPayInfo, not from the payInfo argument. Example: price 6 and
        // count 2 give "12.0".
        parsMap.put("amount", "" + mPayInfo.price * (float) mPayInfo.count);
        parsMap.put("extinfo", payInfo.cpExtendInfo);        //透传参数
        parsMap.put("psname", mServerName);
        parsMap.put("role_name", mRoleName);
        parsMap.put("role_level", "" + mRoleLevel);
        parsMap.put("roleid", mRoleId);
        parsMap.put("puid", mUser.platformUserId);
        
    	// The order request starts on the main looper, and its callbacks either run the SDK pay or
    	// report a failure.
    	doRunnableOnMainLooper(new Runnable() {
			@Override
			public void run() {
		        final HTPayOrderNumber payOrderNumber = new HTPayOrderNumber();
		        payOrderNumber.doCreatePayOrderNumber(parsMap, new HTPayOrderListener() {
		            @Override
		            public void onHTPayOrderNumberFailed(HTError error) {
		                // Clears the stored order so it can't be reused; the player sees a toast
		                // and the game a pay failure.
		                mCustomOrderNumber = null;
		                mCustomServerId = null;
		                mCustomOrderData = null;
		                
		                if (error != null && (!HTUtils.isNullOrEmpty(error.message))) {
		                    HTUtils.doShowToast(error.message);
		                }
		                doPayFailed(HTError.getPayFailError());
		            }
		            
		            @Override
		            public void onHTPayOrderNumberCompleted(String orderNumber, String customServerId, JSONObject customData) {
		                // Kept on the channel for the rest of the pay flow; a later failed order
		                // request clears these values again.
		                mCustomOrderNumber = orderNumber;
		                mCustomServerId = customServerId;
		                mCustomOrderData = customData;
		                
		                // Every field the SDK pay call needs, including the sign and signType, is
		                // read by name from the data object of the server response and copied
		                // across unchanged.
		                JSONObject data = HTJSONHelper.getJSONObject(customData, "data");
		                String ACCOUNT_ID = HTJSONHelper.getString(data, "accountId");       //用户的UID
		                String AMOUNT = HTJSONHelper.getString(data, "amount");              //成功购买商品价格
		                String CP_ORDER_ID = HTJSONHelper.getString(data, "cpOrderId");      //游戏订单号
		                String CALLBACK_INFO = HTJSONHelper.getString(data, "callbackInfo"); //游戏自定义字段(透传参数)
		                String NOTIFY_URL = HTJSONHelper.getString(data, "notifyUrl");       //支付回调通知地址
		                String ROLE_ID = HTJSONHelper.getString(data, "roleId");             //用户在游戏里的角色ID
		                String ROLE_NAME = HTJSONHelper.getString(data, "roleName");         //用户在游戏中的角色名
		                String GRADE = HTJSONHelper.getString(data, "grade");                //用户在游戏中的角色等级
		                String SERVER_ID = HTJSONHelper.getString(data, "serverId");         //用户所在服务器ID
		                String sign = HTJSONHelper.getString(data, "sign");
		                String type = HTJSONHelper.getString(data, "signType");
		                
		                SDKParams paramMap = new SDKParams();
		                paramMap.put("callbackInfo", CALLBACK_INFO);                          //设置透传信息
		                paramMap.put("serverId", SERVER_ID);
		                paramMap.put("roleId", ROLE_ID);
		                paramMap.put("roleName", ROLE_NAME);
		                paramMap.put("grade", GRADE);
		                paramMap.put("notifyUrl", NOTIFY_URL);          
		                paramMap.put("amount", AMOUNT);
		                paramMap.put("cpOrderId", CP_ORDER_ID);
		                paramMap.put("accountId", ACCOUNT_ID);
		                paramMap.put("signType",type);
		                paramMap.put("sign",sign);

		                // An exception from pay is reported as a pay failure; otherwise the
		                // outcome arrives through the order-created and pay-exit events.
		                try {
		                    UCGameSdk.defaultSdk().pay((Activity) mContext, paramMap);
		                } catch (Exception e) {
		                	e.printStackTrace();
		                    doPayFailed(HTError.getPayFailError());
		                }
		            }
		        });
			}
		});
    }
    


    @Override
    public void doExit() {
    	super.doExit();
    	
		// If the SDK throws instead of showing its exit flow, the game's exit listener is called
		// directly so the game can still quit; otherwise exit comes through the receiver's exit
		// events.
		try {
			UCGameSdk.defaultSdk().exit((Activity)mContext, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			mExitListener.onHTGameExit();
		} catch (AliNotInitException e) {
			e.printStackTrace();
			mExitListener.onHTGameExit();
		}
    }
    
    /**
     * This channel creates no function menu, so the method is left empty.
     */
    @Override
    protected void doCreateFuntionMenu(boolean isShow) {
	}

	@Override
	public void onEnterGame(Map<String, String> customParsMap) {
		super.onEnterGame(customParsMap);
	}

	@Override
	public void onGameLevelChanged(int newLevel) {
		super.onGameLevelChanged(newLevel);
	}
}
