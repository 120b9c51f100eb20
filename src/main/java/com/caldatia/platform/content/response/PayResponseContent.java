/*
 * Response wrapper that adds a pay data payload to the fields shared by every response.
 */
package com.caldatia.platform.content.response;

public class PayResponseContent extends ResponseContentBase {

	private PayResponseData data;

	public PayResponseData getData() {
		return data;
	}

	public void setData(PayResponseData data) {
		this.data = data;
	}
}
