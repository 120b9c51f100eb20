/*
 * Payload type that holds one nested instance of itself in data, which stays null unless set.
 */
package com.caldatia.platform.content.response;

public class UserInfoChangeData {

	UserInfoChangeData data;

	public UserInfoChangeData getData() {
		return data;
	}

	public void setData(UserInfoChangeData data) {
		this.data = data;
	}
	
}
