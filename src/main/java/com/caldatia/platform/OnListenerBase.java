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
		if (result == "NetworkError" || result == "") {
			state.setCode(ResponseState.NETWORK_ERROR);
			state.setMsg("网络错误");
			response.setState(state);
		} else if (result == "inputError!") {
			state.setCode(ResponseState.INPUT_ERROR);
			state.setMsg("输入格式错误");
			response.setState(state);
		} else {
			processResult = true;
		}
		return processResult;
	}

	public void transResult(String result,
			ResponseContentBase response) {
		try {
			Gson gson = new Gson();
			ResponseContentBase responseContent = gson.fromJson(result,
					response.getClass());
		} catch (Exception ex) {
			ResponseState state = ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("网络错误");
			response.setState(state);
			Log.v("解析json报错", result);
		}
	}

	abstract void Process(String result);
}
