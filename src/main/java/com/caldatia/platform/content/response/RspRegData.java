/*
 * Auto-registration reply carrying the user id, user name and plain password that the server made,
 * the password being meant for logging in.
 */
package com.caldatia.platform.content.response;

/**
 * 自动注册返回的数据：服务器生成的用户名与密码
 */
public class RspRegData {
	private Long userid;
	private String username;
	private String password;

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
	 * @return 明文密码，用于login
	 */
	public String getPassword() {
		return password;
	}
}
