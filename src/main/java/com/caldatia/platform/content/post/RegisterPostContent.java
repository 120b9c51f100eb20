/*
 * Auto-registration request body; its signed data string is just cpid= followed by the data's
 * cpid, so data must be set before createSign.
 */
package com.caldatia.platform.content.post;

/**
 * 自动注册提交给服务器的数据类
 */
public class RegisterPostContent extends PostContentBase {
	private RegisterData data;

	public RegisterData getData() {
		return data;
	}

	public void setData(RegisterData data) {
		this.data = data;
	}

	@Override
	public String getDataString() {
		return "cpid=" + data.getCpid();
	}
}
