/*
 * Parses the registration reply with Gson into a ResponseRegister when checkResult accepts it, and
 * hands the result to finishRegister, which subclasses implement.
 */
package com.caldatia.platform;

import android.util.Log;

import com.caldatia.platform.content.response.ResponseRegister;
import com.caldatia.platform.content.response.ResponseState;
import com.google.gson.Gson;

/**
 * 注册完成回调函数
 */
public abstract class OnRegisterListener extends OnListenerBase {
	@Override
	void Process(String result) {
		ResponseRegister res = new ResponseRegister();
		try {

			if (checkResult(result, res)) {
				Gson gson = new Gson();
				res = gson.fromJson(result, res.getClass());
			}
		} catch (Exception e) {
			// Any exception while checking or parsing keeps the unparsed object and sets its state
			// to code 99 with a network-error message.
			ResponseState state = ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("网络错误");
			res.setState(state);
			Log.v("解析json报错", result);

		}
		finishRegister(res);
	}

	public abstract void finishRegister(ResponseRegister response);
}
