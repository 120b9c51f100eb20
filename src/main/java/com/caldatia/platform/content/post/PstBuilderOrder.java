/*
 * Order-building post content whose data string joins the fields of a PstBuilderOrderData.
 */
package com.caldatia.platform.content.post;

public class PstBuilderOrder extends PostContentBase {
	private PstBuilderOrderData data;

	public PstBuilderOrderData getData() {
		return data;
	}

	public void setData(PstBuilderOrderData data) {
		this.data = data;
	}

	@Override
	public String getDataString() {
		// Pairs are concatenated in alphabetical key order with no separator, so body "a" and
		// callbackinfo "b" start "body=acallbackinfo=b". data must be set first, or this throws
		// NullPointerException.
		String dataString = "body=" + data.getBody() + "callbackinfo="
				+ data.getCallbackinfo() + "gameOrderId="
				+ data.getGameOrderId() + "param1=" + data.getParam1()
				+ "param2=" + data.getParam2() + "payWay=" + data.getPayWay()
				+ "subject=" + data.getSubject() + "total_fee="
				+ data.getTotal_fee() + "userId=" + data.getUserId();

		return dataString;
	}
}
