/*
 * Runs one HTTP request off the calling thread: it keeps the endpoint, JSON body and handler, then
 * in run posts the body through HttpHelper.Request and passes the response text to the handler as
 * a message.
 */
package com.caldatia.platform;

import android.os.Message;
import android.util.Log;

class AsyncThread extends Thread {
	// 传入参数
	String url;
	String jsonData;
	// 处理
	public AsyncThreadHandler handler;

	public AsyncThread(String url, String jsonData,
			AsyncThreadHandler handler) {
		this.url = url;
		this.jsonData = jsonData;
		this.handler = handler;
		// 请求数据含密码摘要与签名，只记录长度
		Log.v("请求的json数据", "length=" + jsonData.length());
	}

	@Override
	public void run() {
		super.run();
		String result = "";
		// 访问HTTP
		result = HttpHelper.Request(url, jsonData);
		// 通知主线程
		Message msg = new Message();
		msg.obj = result;
		msg.what = 0;
		handler.sendMessage(msg);
	}
}
