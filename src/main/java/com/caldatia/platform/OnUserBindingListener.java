/*
 * Parses the binding reply with Gson into a UserBindingResponseContent when checkResult accepts
 * it, and passes it to the subclass's finishBinding.
 */
package com.caldatia.platform;

import android.util.Log;

import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.UserBindingResponseContent;
import com.google.gson.Gson;

/**
 * 修改密码完成回调函数
 */
public abstract class OnUserBindingListener extends OnListenerBase {
	@Override
	void Process(String result) {
		UserBindingResponseContent res = new UserBindingResponseContent();
		try {

			if (checkResult(result, res)) {
				Gson gson = new Gson();
				res = gson.fromJson(result, res.getClass());
			}

		} catch (Exception e) {
			// A failure in checkResult or Gson parsing leaves res as the unparsed object, with
			// state code 99 and a network-error message.
			ResponseState state = ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("网络错误");
			res.setState(state);
			Log.v("解析json报错", result);
		}
		finishBinding(res);
	}

	public abstract void finishBinding(UserBindingResponseContent res);
}
