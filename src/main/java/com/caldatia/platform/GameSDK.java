/*
 * Entry point that holds the SDK configuration in static fields and starts each server request.
 * Init must run first, because every request reads gameid, cpid, apiKey, deviceId and channel from
 * those fields. Each public request method follows the same path: optionally validate the user
 * name, fill a post data object, wrap it in a post content, sign it with signPostContent, set the
 * service name, serialize it with toJson and start an AsyncThread whose AsyncThreadHandler wraps
 * the caller's listener. Results therefore arrive later through the listener, except for rejected
 * user names, which call the listener at once on the calling thread.
 */
package com.caldatia.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.caldatia.platform.content.post.GameInfo;
import com.caldatia.platform.content.post.HandRegisterData;
import com.caldatia.platform.content.post.InitIappayPostContent;
import com.caldatia.platform.content.post.PayData;
import com.caldatia.platform.content.post.PostContentBase;
import com.caldatia.platform.content.post.PstBuilderOrder;
import com.caldatia.platform.content.post.PstBuilderOrderData;
import com.caldatia.platform.content.post.RegisterData;
import com.caldatia.platform.content.post.RegisterPostContent;
import com.caldatia.platform.content.post.UserBindingPostContent;
import com.caldatia.platform.content.post.UserBindingPostData;
import com.caldatia.platform.content.post.UserHandRegisterPostContent;
import com.caldatia.platform.content.post.UserInfoChangePostContent;
import com.caldatia.platform.content.post.UserInfoChangePostData;
import com.caldatia.platform.content.post.UserLoginPostContent;
import com.caldatia.platform.content.post.UserLoginPostData;
import com.caldatia.platform.content.post.UserLoginVerifyPostContent;
import com.caldatia.platform.content.post.UserLoginVerifyPostData;
import com.caldatia.platform.content.response.ResponseContentBase;
import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.UserBindingResponseContent;
import com.caldatia.platform.content.response.UserHandRegisterResponseContent;
import com.caldatia.platform.content.response.UserLoginResponseContent;
import com.caldatia.platform.utility.RegexHelper;
import com.caldatia.platform.utility.Security;

import java.util.UUID;

/**
 * 游戏SDK核心类
 * 
 */
public class GameSDK {

	/**
	 * The static ids and key stay null until Init assigns them, so createGameInfo and the signed
	 * requests depend on Init having run.
	 */
	static Integer gameid;
	static Integer cpid;
	static String apiKey;
	static String deviceId;
	static String channel;
	/**
	 * Defaults to 0 and is later read by OnInitSdkListener when it passes the orientation to
	 * SDKApi.init.
	 */
	static Integer screenOrientation = 0;

	public static String getDeviceId() {
		return deviceId;
	}

	public static String getChannelId() {
		return channel;
	}

	public static void Init(Activity activity, Integer cpid, Integer gameid,
			String apiKey, OnInitSdkListener listener) {
		// Same as the full Init, with screen orientation 0.
		Init(activity, cpid, gameid, apiKey, 0, listener);
	}

	/**
	 * 程序初始化
	 * 
	 * @param cpid
	 *            CPID
	 * @param gameid
	 *            游戏ID
	 * @param apiKey
	 *            游戏key
	 * @param screenOri
	 *            游戏屏幕模式
	 * @param listener
	 *            初始化完成回调
	 */
	public static void Init(Activity activity, Integer cpid, Integer gameid,
			String apiKey, Integer screenOri, OnInitSdkListener listener) {
		// These are assigned before initIappayApi runs, because signPostContent and the init
		// request read them from the static fields.
		GameSDK.gameid = gameid;
		GameSDK.cpid = cpid;
		GameSDK.apiKey = apiKey;
		GameSDK.screenOrientation = screenOri;
		// 获取硬件ID
		GameSDK.deviceId = GameSDK.getEquipmentId(activity);
		// 获取渠道号
		GameSDK.channel = GameSDK.getChanelId(activity);
		// 执行初始化
		GameSDK.initIappayApi(activity, listener);
	}

	/**
	 * Built fresh for every request from the static cpid and gameid.
	 */
	private static GameInfo createGameInfo() {
		GameInfo game = new GameInfo();
		game.setGameid(gameid);
		game.setCpid(cpid);
		return game;
	}

	/**
	 * Attaches the game ids, then signs with apiKey. It returns the same instance it was given, so
	 * callers can ignore the result.
	 */
	private static <T extends PostContentBase> T signPostContent(T content) {
		content.setGame(createGameInfo());
		content.createSign(apiKey);
		return content;
	}

	private static void initIappayApi(Activity activity,
			OnInitSdkListener listener) {

		// 处理回调
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		// 创建Post
		InitIappayPostContent content = new InitIappayPostContent();
		GameSDK.signPostContent(content);
		// The service name is set after signing here, while the device id and channel come from
		// the values Init has just computed.
		content.setService("djid.user.iappayapi");
		content.setDeviceid(GameSDK.deviceId);
		content.setChannel(GameSDK.channel);
		// The activity travels with the handler so OnInitSdkListener can give it to SDKApi.init
		// once the server answers with success.
		asyncThreadHandler.setActivity(activity);

		// 启动线程
		AsyncThread theadAsyncThread = new AsyncThread(IntefaceUrl.initIapApiUrl,content.toJson(), asyncThreadHandler);
		theadAsyncThread.start();

	}

	/**
	 * Builds a stable per-device id from three hash codes: the ANDROID_ID hash fills the most
	 * significant 64 bits, and the least significant 64 bits are the device id hash shifted left
	 * by 32 and ORed with the SIM serial hash. For example, hashes 1 and 2 give a low half of
	 * 0x0000000100000002. Prefixing each value with "" turns a null into the text "null", so
	 * hashCode never sees null. Any exception, such as a refused phone permission, yields an empty
	 * id.
	 */
	private static String getEquipmentId(Activity activity) {
		String uuid = "";
		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = ""
					+ Settings.Secure.getString(
							activity.getContentResolver(),
							Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uuid = deviceUuid.toString();
		} catch (Exception ex) {
			uuid = "";
		}
		return uuid;
	}

	private static String getChanelId(Activity activity) {
		String channel = "";
		try {

			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			// If the manifest has no meta-data at all, the resulting exception gives an empty
			// channel. If meta-data exists but has no channel key, getString returns null, and
			// that null is what gets stored.
			channel = appInfo.metaData.getString("channel");
		} catch (Exception ex) {
			channel = "";
		}
		return channel;
	}

	/**
	 * 用户登陆
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param listener
	 *            异步回调
	 */
	public static void login(String userName, String password,
			OnLoginListener listener) {
		// 验证输入用户名是否合法
		if (!RegexHelper.IsMatchUserName(userName)) {
			// A rejected name never reaches the network. The listener is called synchronously with
			// the code 99 state that signInputError builds.
			listener.finishLogin(GameSDK
					.<UserLoginResponseContent> signInputError(new UserLoginResponseContent()));
			return;
		}

		// 处理回调
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		// 初始化POST数据
		UserLoginPostData data = new UserLoginPostData();
		data.setUserName(userName);
		// Only the MD5 digest of the password is put into the request.
		data.setPassword(Security.MD5(password));
		UserLoginPostContent content = new UserLoginPostContent();
		content.setData(data);
		GameSDK.signPostContent(content);
		content.setService("djid.user.login");
		content.setDeviceid(GameSDK.deviceId);
		content.setChannel(GameSDK.channel);

		// 启动线程
		AsyncThread theadAsyncThread = new AsyncThread(IntefaceUrl.loginUrl,
				content.toJson(), asyncThreadHandler);
		theadAsyncThread.start();
	}

	/**
	 * 用户绑定
	 * 
	 * @param userId
	 * @param newUName
	 *            新的用户名
	 * @param oldValue
	 *            原始密码
	 * @param newVaule
	 *            新的密码
	 * @param mobile
	 *            手机
	 * @param idNumber
	 *            身份证
	 * @param listener
	 *            返回结果回调
	 */
	public static void userBinding(Long userId, String newUName,
			String oldValue, String newVaule, String mobile, String idNumber,
			OnUserBindingListener listener) {

		// Only the new user name is checked. The mobile number and id number are sent as given,
		// and unlike login this request carries no device id or channel.
		if (!RegexHelper.IsMatchUserName(newUName)) {
			listener.finishBinding(GameSDK
					.<UserBindingResponseContent> signInputError(new UserBindingResponseContent()));
			return;
		}

		// 处理回调
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		// 绑定实体
		UserBindingPostContent content = new UserBindingPostContent();
		// 绑定数据
		UserBindingPostData data = new UserBindingPostData();

		data.setUserid(userId);
		data.setNewname(newUName);
		// Both the old and the new password are sent as MD5 digests.
		data.setOldpassword(Security.MD5(oldValue));
		data.setNewpassword(Security.MD5(newVaule));
		data.setMobile(mobile);
		data.setIdnumber(idNumber);

		content.setData(data);
		GameSDK.signPostContent(content);
		content.setService("djid.user.binding");
		// 启动线程
		AsyncThread theadAsyncThread = new AsyncThread(
				IntefaceUrl.userBindingUrlString, content.toJson(),
				asyncThreadHandler);
		theadAsyncThread.start();
	}

	/**
	 * 自动注册
	 * 
	 * @param listener
	 */
	public static void registerUser(OnRegisterListener listener) {
		// 处理回调
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		RegisterPostContent content = new RegisterPostContent();
		RegisterData data = new RegisterData();
		// The cpid is sent inside the data as well as in the game info that signPostContent adds.
		data.setCpid(cpid);
		content.setData(data);
		GameSDK.signPostContent(content);
		content.setService("djid.user.reg");
		content.setDeviceid(GameSDK.deviceId);
		content.setChannel(GameSDK.channel);
		// 启动线程
		AsyncThread theadAsyncThread = new AsyncThread(IntefaceUrl.registerUrl,
				content.toJson(), asyncThreadHandler);
		theadAsyncThread.start();
	}

	/**
	 * 手动可控注册
	 * 
	 * @param userName
	 * @param password
	 * @param listener
	 */
	public static void handRegisterUser(String userName, String password,
			OnHandRegListener listener) {
		// 验证输入用户名是否合法
		if (!RegexHelper.IsMatchUserName(userName)) {
			listener.finishHandRegister(GameSDK
					.<UserHandRegisterResponseContent> signInputError(new UserHandRegisterResponseContent()));
			return;
		}

		// 处理回调
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		UserHandRegisterPostContent content = new UserHandRegisterPostContent();
		HandRegisterData data = new HandRegisterData();
		data.setUserName(userName);
		data.setPassword(Security.MD5(password));
		content.setData(data);
		// Here the service name is set before signing, unlike the other request methods.
		content.setService("djid.user.handreg");
		GameSDK.signPostContent(content);
		content.setDeviceid(GameSDK.deviceId);
		content.setChannel(GameSDK.channel);

		// 启动线程
		AsyncThread theadAsyncThread = new AsyncThread(
				IntefaceUrl.hregisterUrl, content.toJson(), asyncThreadHandler);
		theadAsyncThread.start();
	}

	/**
	 * 登陆验证
	 * 
	 * @param sid
	 * @param listener
	 */
	public static void userLoginVerify(String sid,
			OnUserLoginVerifyListener listener) {

		// 处理回调
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		UserLoginVerifyPostContent content = new UserLoginVerifyPostContent();
		UserLoginVerifyPostData data = new UserLoginVerifyPostData();
		// The session id is sent unchanged, with no validation and no device id or channel.
		data.setSid(sid);
		content.setData(data);

		GameSDK.signPostContent(content);
		content.setService("djid.user.sidinfo");
		// 启动线程
		AsyncThread theadAsyncThread = new AsyncThread(
				IntefaceUrl.loginVerifyUrl, content.toJson(), asyncThreadHandler);
		theadAsyncThread.start();
	}

	/**
	 * Changes a password with no user name check. Both values are hashed with MD5, and the result
	 * comes back through the listener.
	 */
	public static void changeUserPassword(Long userId, String oldValue,
			String newValue, OnUserInfoChangeListener listener) {
		// 处理回调
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		UserInfoChangePostContent content = new UserInfoChangePostContent();
		UserInfoChangePostData data = new UserInfoChangePostData();
		data.setUserid(userId);
		data.setOldvalue(Security.MD5(oldValue));
		data.setNewvalue(Security.MD5(newValue));
		content.setService("djid.user.changepassword");
		content.setData(data);
		GameSDK.signPostContent(content);
		// 启动线程
		AsyncThread theadAsyncThread = new AsyncThread(
				IntefaceUrl.userInfoChangeUrl, content.toJson(),
				asyncThreadHandler);
		theadAsyncThread.start();
	}

	public static void startPay(Activity activity, PayData payData,
			OnPayListener listener) {
		// 创建数据
		PstBuilderOrder content = new PstBuilderOrder();
		PstBuilderOrderData data = new PstBuilderOrderData();
		data.setUserId(payData.getUserId());
		data.setGameOrderId(payData.getGameOrderId());
		data.setPayWay("3");
		// The fee is the price times the quantity, as text. For example, price 6 and quantity 3
		// give "18", and the body then ends with "fee=18".
		data.setTotal_fee(Long.toString(payData.getPrice().intValue()
				* payData.getQuantity().intValue()));
		// The ware id becomes the order subject. The cp private info and the notify url are passed
		// through unchanged as callbackinfo and param1.
		data.setSubject(payData.getWaresid().toString());
		data.setBody("cpid=" + cpid + ",gameid=" + gameid + ",fee="
				+ data.getTotal_fee());
		data.setCallbackinfo(payData.getCpPrivateInfo());
		data.setParam1(payData.getNotifyUrl());
		content.setService("djid.user.buildorder");
		content.setData(data);
		GameSDK.signPostContent(content);
		content.setDeviceid(GameSDK.deviceId);
		content.setChannel(GameSDK.channel);
		// 创建线程
		// 处理回调
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		// The activity and the original PayData are attached to the handler before the thread
		// starts, so both are in place when the order response comes back.
		asyncThreadHandler.setActivity(activity);
		asyncThreadHandler.setState(payData);
		AsyncThread theadAsyncThread = new AsyncThread(
				IntefaceUrl.builderOrderUrl, content.toJson(),
				asyncThreadHandler);
		theadAsyncThread.start();
	}

	/**
	 * Fills the given response with code 99 and a message saying the user name may not contain
	 * special characters. The listeners also use code 99 for parse failures, so only the message
	 * tells the two cases apart.
	 */
	private static <T extends ResponseContentBase> T signInputError(T content) {
		ResponseState state = ResponseState.GetDefaultState();
		state.setCode(99);
		state.setMsg("用户名不能包含特殊字符");
		content.setState(state);
		return content;
	}
}
