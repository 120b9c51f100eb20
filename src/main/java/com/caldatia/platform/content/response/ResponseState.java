/*
 * Result code and message of a reply; a fresh instance, as GetDefaultState returns, means success
 * with an empty message.
 */
package com.caldatia.platform.content.response;

/**
 * 服务器返回的状态；服务器的错误码为正数，客户端的为负数
 */
public class ResponseState {
	public static final int SUCCESS = 0;
	public static final int NETWORK_ERROR = -1;
	public static final int INPUT_ERROR = -2;
	public static final int CANCEL_PAY = -3;

	private int code = SUCCESS;
	private String msg = "";

	public static ResponseState GetDefaultState() {
		return new ResponseState();
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
