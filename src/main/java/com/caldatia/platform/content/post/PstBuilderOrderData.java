/*
 * Holds the fields of a create-order request: user, game order id, pay way, total fee, subject,
 * body, callback info and two extra parameters. It does not extend PostContentBase, so it has no
 * sign of its own.
 */
package com.caldatia.platform.content.post;

/**
 * 生成订单数据内容
 */
public class PstBuilderOrderData {
	private Long userId;
	private String gameOrderId;
	private String payWay;
	/**
	 * Unlike the Integer price in PayData, the fee here is kept as text.
	 */
	private String total_fee;
	private String subject;
	private String body;
	private String callbackinfo;
	private String param1;
	private String param2;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getCallbackinfo() {
		return callbackinfo;
	}

	public void setCallbackinfo(String callbackinfo) {
		this.callbackinfo = callbackinfo;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}
}
