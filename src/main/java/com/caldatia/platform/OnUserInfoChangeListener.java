/*
 * Parses the user-info change reply with Gson into a UserInfoChangeResponseContent when
 * checkResult accepts it, then reports it through the subclass's finishUserInfoChange.
 */
package com.caldatia.platform;

import android.util.Log;

import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.UserInfoChangeResponseContent;
import com.google.gson.Gson;

/**
 * 修改用户昵称完成回调函数
 */
public abstract class OnUserInfoChangeListener extends OnListenerBase {
	@Override
	void Process(String result) {
		UserInfoChangeResponseContent res = new UserInfoChangeResponseContent();

		try {

			if (checkResult(result, res)) {
				Gson gson = new Gson();
				res = gson.fromJson(result, res.getClass());
			}

		} catch (Exception e) {
			// If checkResult or Gson throws, the unparsed object is reported instead, with state
			// code 99 and a network-error message.
			ResponseState state = ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("网络错误");
			res.setState(state);
			Log.v("解析json报错", result);
		}

		finishUserInfoChange(res);
	}

	public abstract void finishUserInfoChange(UserInfoChangeResponseContent res);
}
