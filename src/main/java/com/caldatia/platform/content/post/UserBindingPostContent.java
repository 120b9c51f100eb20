/*
 * Post content for user binding, built from a UserBindingPostData.
 */
package com.caldatia.platform.content.post;

/**
 * 修改密码提交给服务器的数据类
 * 
 */
public class UserBindingPostContent extends PostContentBase {
	private UserBindingPostData data;

	public UserBindingPostData getData() {
		return data;
	}

	public void setData(UserBindingPostData they) {
		this.data = they;
	}

	@Override
	public String getDataString() {
		// data has no default, so setData must run first. The six pairs follow alphabetical key
		// order with no separator, and a null field prints as "null".
		String dataString = "idnumber=" + data.getIdnumber() + "mobile="
				+ data.getMobile() + "newname=" + data.getNewname()
				+ "newpassword=" + data.getNewpassword() + "oldpassword="
				+ data.getOldpassword() + "userid=" + data.getUserid();

		return dataString;
	}
}
