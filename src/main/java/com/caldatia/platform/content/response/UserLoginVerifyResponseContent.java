/*
 * Response wrapper holding the RspLoginVerifyData payload next to the base response fields.
 */
package com.caldatia.platform.content.response;

public class UserLoginVerifyResponseContent extends ResponseContentBase {

	private RspLoginVerifyData data;
				   
	public RspLoginVerifyData getData() {
		return data;
	}

	public void setData(RspLoginVerifyData data) {
		this.data = data;
	}
}
