/*
 * Response wrapper for user binding. Its payload type is package-private, so code outside this
 * package cannot name it.
 */
package com.caldatia.platform.content.response;

public class UserBindingResponseContent extends ResponseContentBase {
	
	private  UserBindingResponseData data;

	public UserBindingResponseData getData() {
		return data;
	}

	public void setData(UserBindingResponseData data) {
		this.data = data;
	}
}
