/*
 * Turns the raw text of a manual registration reply into a UserHandRegisterResponseContent and
 * calls finishHandRegister with it once. checkResult first records network or input errors;
 * otherwise Gson parses the body. Any exception produces code 99 with a network error message.
 */
package com.caldatia.platform;

import android.util.Log;

import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.UserHandRegisterResponseContent;
import com.google.gson.Gson;

public abstract class OnHandRegListener extends OnListenerBase{
	abstract public void finishHandRegister(UserHandRegisterResponseContent state);
	
	
	@Override
	void Process(String result) {
		UserHandRegisterResponseContent res = new UserHandRegisterResponseContent();
		try {

			// 验证结果
			if (checkResult(result, res)) {
				Gson gson = new Gson();
				res = gson.fromJson(result, res.getClass());
			}

		} catch (Exception ex) {
			ResponseState state = ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("网络错误");
			res.setState(state);
			Log.v("解析json报错", result);
		}
		finishHandRegister(res);
	}
}
