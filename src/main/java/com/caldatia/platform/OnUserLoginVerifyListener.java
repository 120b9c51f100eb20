/*
 * Turns the login-verification reply into a UserLoginVerifyResponseContent through checkResult and
 * transResult, then reports it through finishLoginVerify.
 */
package com.caldatia.platform;

import com.caldatia.platform.content.response.UserLoginVerifyResponseContent;

/**
 * 用户登陆验证完成回调函数
 */
public abstract class OnUserLoginVerifyListener extends OnListenerBase {
	@Override
	void Process(String result) {
		UserLoginVerifyResponseContent res = new UserLoginVerifyResponseContent();

		if (checkResult(result, res)) {
			res = transResult(result, res);
		}
		// Reached whether or not checkResult accepted the text; a rejected reply is reported
		// without going through transResult.
		finishLoginVerify(res);
	}

	/**
	 * 处理登陆验证结果
	 * 
	 * @param response
	 *            登陆验证结果
	 * @see UserLoginVerifyResponseContent
	 */
	public abstract void finishLoginVerify(
			UserLoginVerifyResponseContent response);
}
