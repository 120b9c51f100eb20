/*
 * Login request holding the user name and the MD5 of the password, with bean-style accessors.
 */
package com.caldatia.platform.content.post;

/**
 * 用户登陆数据内容
 */
public class UserLoginPostData {
	private String username;
	// 密码的MD5
	private String password;

	public String getUserName() {
		return username;
	}

	public void setUserName(String userName) {
		this.username = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
