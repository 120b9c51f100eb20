/*
 * Post content for changing a user's info, producing newvalue, oldvalue and userid pairs from a
 * UserInfoChangePostData.
 */
package com.caldatia.platform.content.post;

/**
 * 修改用户昵称数据请求类
 */
public class UserInfoChangePostContent extends PostContentBase {

	private UserInfoChangePostData data;

	/**
	 * @return UserInfoChangePostData
	 * @see UserInfoChangePostData
	 */
	public UserInfoChangePostData getData() {
		return data;
	}

	public void setData(UserInfoChangePostData data) {
		this.data = data;
	}

	@Override
	public String getDataString() {
		// Throws NullPointerException if setData has not been called, since data has no default.
		return "newvalue=" + data.getNewvalue() + "oldvalue="
				+ data.getOldvalue() + "userid=" + data.getUserid();

	}
}
