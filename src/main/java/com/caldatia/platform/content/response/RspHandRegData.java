/*
 * Manual-registration reply with getters only: the new user's id and name.
 */
package com.caldatia.platform.content.response;

/**
 * 手工注册返回的数据
 */
public class RspHandRegData {
	private Long userid;
	private String username;

	/**
	 * @return 用户ID，用于userBinding、changeUserPassword
	 */
	public Long getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}
}
