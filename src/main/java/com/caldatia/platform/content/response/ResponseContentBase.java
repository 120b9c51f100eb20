/*
 * Common part of a server reply: an id, the server's signature and a ResponseState, which stays
 * null unless the reply or setState fills it.
 */
package com.caldatia.platform.content.response;

/**
 * 服务器返回的数据基类
 */
public class ResponseContentBase {
	private String id;
	private String sign;
	private ResponseState state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public ResponseState getState() {
		return state;
	}

	public void setState(ResponseState state) {
		this.state = state;
	}
}
