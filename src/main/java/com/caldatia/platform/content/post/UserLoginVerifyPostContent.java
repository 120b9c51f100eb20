/*
 * Login-verification post content whose data string is the single sid pair.
 */
package com.caldatia.platform.content.post;

/**
 * 用户登陆验证数据请求类 
 *
 */
public class UserLoginVerifyPostContent extends PostContentBase {
	private UserLoginVerifyPostData data;

	/**
	 * 用户登陆验证数据请求
	 * @return 登陆验证提交数据请求类的data内容
	 * @see UserLoginVerifyPostData
	 */
	public UserLoginVerifyPostData getData() {
		return data;
	}

	public void setData(UserLoginVerifyPostData data) {
		this.data = data;
	}

	@Override
	public String getDataString() {
		// data has no default, so setData must be called before this, or it throws
		// NullPointerException.
		return "sid="+data.getSid();
		
	}
}
