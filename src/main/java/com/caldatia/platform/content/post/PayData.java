/*
 * Carries the order a game starts a payment with: the user, the game's own order id, the unit
 * price in fen, the quantity, the ware number, a private string for the game and the URL its
 * server is notified at. Every field is a boxed type, so anything not set stays null.
 */
package com.caldatia.platform.content.post;

/**
 * 游戏发起支付的数据
 */
public class PayData {
	private Long userId;
	private String gameOrderId;
	private Integer price;
	private Integer quantity;
	private Integer waresid;
	private String cpPrivateInfo;
	private String notifyUrl;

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

	/**
	 * @return 单价（分）
	 */
	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	/**
	 * @return 商品编号
	 */
	public Integer getWaresid() {
		return waresid;
	}

	public void setWaresid(Integer waresid) {
		this.waresid = waresid;
	}

	public String getCpPrivateInfo() {
		return cpPrivateInfo;
	}

	public void setCpPrivateInfo(String cpPrivateInfo) {
		this.cpPrivateInfo = cpPrivateInfo;
	}

	/**
	 * @return 游戏服务器的支付通知地址
	 */
	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
