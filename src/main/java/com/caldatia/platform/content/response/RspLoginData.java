/*
 * Login reply: the user id and name plus the sid that a later login-check request sends back.
 */
package com.caldatia.platform.content.response;

/**
 * 登陆返回的数据
 */
public class RspLoginData {
	private Long userid;
	private String username;
	private String sid;

	/**
	 * @return 用户ID，用于userBinding、changeUserPassword
	 */
	public Long getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * @return 会话ID，用于userLoginVerify
	 */
	public String getSid() {
		return sid;
	}
}
