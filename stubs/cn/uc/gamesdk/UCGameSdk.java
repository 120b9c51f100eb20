/*
 * Stand-in for the UC game SDK (sign-in and billing): a plain stand-in written from its callers.
 * It signs the player in at once with a fresh sid and answers every pay as unpaid (the player
 * left the pay screen); only a test's own call to answerNextPayPaid() makes the next pay paid.
 * Events go to the receiver's @Subscribe(event = n) methods on the main looper.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class UCGameSdk {
	public static final String TAG = "UCGameSdk";

	private static final UCGameSdk sInstance = new UCGameSdk();
	private static final AtomicInteger sOrderCounter = new AtomicInteger();
	private static volatile boolean sNextPayPaid;

	private SDKEventReceiver mReceiver;
	private boolean mIsInit;
	private String mSid;

	public static UCGameSdk defaultSdk() {
		return sInstance;
	}

	/** For tests only: the next pay answers paid (event 7) instead of unpaid. */
	public static void answerNextPayPaid() {
		sNextPayPaid = true;
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		mReceiver = receiver;
	}

	/** Init succeeds (event 1) when the device is online, else fails (event 2). */
	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		checkActivity(activity);
		Log.i(TAG, "initSdk: " + params);
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		mIsInit = network != null && network.isConnected();
		if (mIsInit) {
			post(1, null);
		} else {
			post(2, "network unavailable");
		}
	}

	public void login(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		mSid = "uc" + UUID.randomUUID().toString().replace("-", "");
		Log.i(TAG, "login: " + mSid);
		post(4, mSid);
	}

	public void logout(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		Log.i(TAG, "logout: " + mSid);
		if (mSid == null) {
			post(14, null);
		} else {
			mSid = null;
			post(13, null);
		}
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		Log.i(TAG, "pay: " + params);
		OrderInfo order = new OrderInfo("UC" + System.currentTimeMillis() + sOrderCounter.incrementAndGet(),
				Float.parseFloat((String) params.get("amount")), 1, "alipay");
		if (sNextPayPaid) {
			sNextPayPaid = false;
			post(7, order);
		} else {
			post(8, order);
		}
	}

	public void exit(Activity activity, String params) throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		Log.i(TAG, "exit");
		post(15, "exit");
	}

	private void checkActivity(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
		checkActivity(activity);
		if (!mIsInit) {
			throw new AliNotInitException();
		}
	}

	/** Calls the receiver's methods subscribed to the event, on the main looper. */
	private void post(final int event, final Object arg) {
		final SDKEventReceiver receiver = mReceiver;
		if (receiver == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
					for (Method method : c.getDeclaredMethods()) {
						Subscribe subscribe = method.getAnnotation(Subscribe.class);
						if (subscribe != null && subscribe.event() == event) {
							method.setAccessible(true);
							try {
								if (method.getParameterTypes().length == 0) {
									method.invoke(receiver);
								} else {
									method.invoke(receiver, arg);
								}
							} catch (ReflectiveOperationException e) {
								throw new RuntimeException(e);
							}
						}
					}
				}
			}
		});
	}
}
