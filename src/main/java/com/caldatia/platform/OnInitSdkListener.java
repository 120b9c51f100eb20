/*
 * Handles the init reply and reports only its state through finishInit. When the server returns
 * success, the app id from the reply is used to initialize the payment SDK with the activity and
 * the screen orientation stored by GameSDK.
 */
package com.caldatia.platform;

import android.app.Activity;
import android.util.Log;

import com.caldatia.platform.content.response.ResInitIappayApi;
import com.caldatia.platform.content.response.ResponseState;
import com.google.gson.Gson;
import com.iapppay.mpay.ifmgr.SDKApi;

/**
 * 初始化回调
 * 
 */
public abstract class OnInitSdkListener extends OnListenerBase {
	abstract public void finishInit(ResponseState state);
	
	@Override
	void Process(String result) {
		ResInitIappayApi res = new ResInitIappayApi();
		try {

			// 验证结果
			if (checkResult(result, res)) {
				Gson gson = new Gson();
				res = gson.fromJson(result, res.getClass());
				if (res.getState().getCode() == ResponseState.SUCCESS) {
					String appId = res.getData().getIbAppID();
					// The activity comes from the handler set in initIappayApi. If no handler is
					// attached, the exception this causes is caught below and reported as a parse
					// failure with code 99.
					Activity activity = asyncThreadHandler.getActivity();
					SDKApi.init(activity, GameSDK.screenOrientation, appId);
				}
			}

		} catch (Exception ex) {
			ResponseState state = ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("解析异常" + result);
			res.setState(state);
			Log.v("解析json报错", result);
		}
		finishInit(res.getState());
	}
}
