/*
 * Result of a payment; the static factory builds one carrying only the order number.
 */
package com.zaltevel.model;

public class HTPayResult {
	public String orderNumber;

	public static HTPayResult getPayCompleteResult(String orderNumber) {
		HTPayResult result = new HTPayResult();
		result.orderNumber = orderNumber;
		return result;
	}
}
