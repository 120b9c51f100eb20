/*
 * Base of the signed request bodies: shared game, service, device and channel fields plus a sign.
 * createSign must run after setGame and after the subclass data is filled, since it hashes both,
 * and toJson writes every field, nulls included.
 */
package com.caldatia.platform.content.post;

import com.caldatia.platform.utility.Security;
import com.google.gson.GsonBuilder;

/**
 * 提交给服务器的数据基类
 */
public abstract class PostContentBase {
	private GameInfo game;
	private String service;
	private String deviceid;
	private String channel;
	private String sign;

	public void setGame(GameInfo game) {
		this.game = game;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @return data按字段名排序的"字段=值"串
	 */
	public abstract String getDataString();

	/**
	 * 签名：MD5("cpid=..gameid=.." + getDataString() + apiKey)
	 */
	public void createSign(String apiKey) {
		// Example: cpid 7, gameid 3, data string cpid=7 and key K give the MD5 of
		// "cpid=7gameid=3cpid=7K".
		sign = Security.MD5("cpid=" + game.getCpid() + "gameid="
				+ game.getGameid() + getDataString() + apiKey);
	}

	/**
	 * 空值也写出，与签名串的"null"对应
	 */
	public String toJson() {
		return new GsonBuilder().serializeNulls().create().toJson(this);
	}
}
