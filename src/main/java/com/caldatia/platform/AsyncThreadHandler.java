/*
 * Hands a background request's reply text to a listener on the main thread, and carries an
 * activity and a caller's state object for that listener to read.
 */
package com.caldatia.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程把AsyncThread的请求结果交给回调的Process
 */
class AsyncThreadHandler extends Handler {
	private OnListenerBase listener;
	private Activity activity;
	// 调用方附带的数据，如支付的PayData
	private Object state;

	public AsyncThreadHandler(OnListenerBase listener) {
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		super(Looper.getMainLooper());
		this.listener = listener;
		listener.setAsyncThreadHandler(this);
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Object getState() {
		return state;
	}

	public void setState(Object state) {
		this.state = state;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be a String or null.
		listener.Process((String) msg.obj);
	}
}
