/*
 * Base for the response listeners. Each listener holds the AsyncThreadHandler that delivers its
 * result, and subclasses implement Process to turn the raw response text into a typed object.
 * checkResult screens out transport-level replies before any JSON parsing, and transResult offers
 * a generic Gson parse that falls back to code 99.
 */
package com.caldatia.platform;

import android.util.Log;

import com.caldatia.platform.content.response.ResponseContentBase;
import com.caldatia.platform.content.response.ResponseState;
import com.google.gson.Gson;

abstract class OnListenerBase {
	protected AsyncThreadHandler asyncThreadHandler = null;

	void setAsyncThreadHandler(AsyncThreadHandler asyncThreadHandlerr) {
		asyncThreadHandler = asyncThreadHandlerr;
	}

	AsyncThreadHandler getAsyncThreadHandler() {
		return asyncThreadHandler;
	}

	public boolean checkResult(String result,
			ResponseContentBase response) {
		boolean processResult = false;
		ResponseState state = new ResponseState();
		// An empty string and the literal NetworkError both map to NETWORK_ERROR. The method
		// returns false whenever it has written a state, so callers parse JSON only when it
		// returns true.
		if ("NetworkError".equals(result) || "".equals(result)) {
			state.setCode(ResponseState.NETWORK_ERROR);
			state.setMsg("网络错误");
			response.setState(state);
		} else if ("inputError!".equals(result)) {
			state.setCode(ResponseState.INPUT_ERROR);
			state.setMsg("输入格式错误");
			response.setState(state);
		} else {
			processResult = true;
		}
		return processResult;
	}

	/**
	 * 解析服务器返回的json；解析失败时返回传入的response，其状态为99
	 */
	@SuppressWarnings("unchecked")
	public <T extends ResponseContentBase> T transResult(String result,
			T response) {
		try {
			Gson gson = new Gson();
			return (T) gson.fromJson(result,
					response.getClass());
		} catch (Exception ex) {
			ResponseState state = ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("网络错误");
			response.setState(state);
			Log.v("解析json报错", result);
			return response;
		}
	}

	abstract void Process(String result);
}
