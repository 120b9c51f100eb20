package com.zaltevel.model;

public class HTPayInfo {
	/** Unit price in yuan. */
	public int price;
	/** Coins per yuan. */
	public int ratio;
	public int count;
	public int fixedCount;
	public String coinName;
	public String productId;
	public String serverId;
	public String productName;
	public String productDesc;
	public String orderDesc;
	/** Passed through to the pay server untouched. */
	public String cpExtendInfo;
	/** JSON text with the game's extra pay data. */
	public String customInfo;

	public HTPayInfo(int price, int ratio, int count, int fixedCount, String coinName, String productId,
			String serverId, String productName, String productDesc, String orderDesc, String cpExtendInfo,
			String customInfo) {
		this.price = price;
		this.ratio = ratio;
		this.count = count;
		this.fixedCount = fixedCount;
		this.coinName = coinName;
		this.productId = productId;
		this.serverId = serverId;
		this.productName = productName;
		this.productDesc = productDesc;
		this.orderDesc = orderDesc;
		this.cpExtendInfo = cpExtendInfo;
		this.customInfo = customInfo;
	}
}
