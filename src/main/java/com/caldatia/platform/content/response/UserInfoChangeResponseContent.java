/*
 * Response wrapper for user info changes, holding a UserInfoChangeData payload that starts null.
 */
package com.caldatia.platform.content.response;

public class UserInfoChangeResponseContent extends ResponseContentBase {
	
	private UserInfoChangeData data;

	public UserInfoChangeData getData() {
		return data;
	}

	public void setData(UserInfoChangeData data) {
		this.data = data;
	}
}
