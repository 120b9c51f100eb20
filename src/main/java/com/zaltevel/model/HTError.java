/*
 * Error value with public code and message fields; the three static factories each return a new
 * instance with code 1, 2 or 3.
 */
package com.zaltevel.model;

public class HTError {
	public int code;
	public String message;

	public HTError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public static HTError getLoginFailError() {
		return new HTError(1, "登录失败");
	}

	public static HTError getPayFailError() {
		return new HTError(2, "支付失败");
	}

	public static HTError getPayCancelError() {
		return new HTError(3, "支付取消");
	}
}
