/*
 * Manual-registration post content that wraps a HandRegisterData.
 */
package com.caldatia.platform.content.post;

/***
 * 用户手工注册请求数据类
 */
public class UserHandRegisterPostContent extends PostContentBase {
	/**
	 * Created eagerly, so getDataString can run before setData is called.
	 */
	private HandRegisterData data = new HandRegisterData();

	public HandRegisterData getData() {
		return data;
	}

	public void setData(HandRegisterData data) {
		this.data = data;
	}

	@Override
	public String getDataString() {

		// Password comes before username, and the pairs have no separator.
		return "password=" + data.getPassword() + "username="
				+ data.getUserName();
	}
}
