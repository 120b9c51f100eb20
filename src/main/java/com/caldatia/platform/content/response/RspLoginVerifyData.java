/*
 * Login-check reply naming the user id and name that own the checked sid.
 */
package com.caldatia.platform.content.response;

/**
 * 登陆验证返回的数据：sid所属的用户
 */
public class RspLoginVerifyData {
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
