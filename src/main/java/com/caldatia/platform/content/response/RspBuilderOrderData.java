/*
 * Create-order reply with getters only: the payment app id and key, the payment notify URL and the
 * order id.
 */
package com.caldatia.platform.content.response;

/**
 * 生成订单返回的数据
 */
public class RspBuilderOrderData {
	// 爱贝应用ID与密钥
	private String ibAppID;
	private String ibAppKey;
	// 支付结果通知地址
	private String notifyUrl;
	private String orderId;

	public String getIbAppID() {
		return ibAppID;
	}

	public String getIbAppKey() {
		return ibAppKey;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOrderId() {
		return orderId;
	}
}
