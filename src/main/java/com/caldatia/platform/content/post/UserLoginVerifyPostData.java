/*
 * Login-check request carrying only the sid that RspLoginData.getSid returned.
 */
package com.caldatia.platform.content.post;

/**
 * 登陆验证数据内容
 */
public class UserLoginVerifyPostData {
	// 登陆返回的sid
	private String sid;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
