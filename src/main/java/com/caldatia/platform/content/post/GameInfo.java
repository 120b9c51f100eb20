/*
 * Holds a game's cpid, gameid and serverid as Integer values.
 */
package com.caldatia.platform.content.post;

/**
 * 游戏信息类
 */
public class GameInfo {

	/**
	 * Each id starts at 0, so the getters return 0 rather than null until set; the setters accept
	 * null.
	 */
	private Integer cpid = 0;
	private Integer gameid = 0;
	private Integer serverid = 0;

	/**
	 * @return 游戏发行公司CPID
	 */
	public Integer getCpid() {
		return cpid;
	}

	public void setCpid(Integer cpid) {
		this.cpid = cpid;
	}

	/**
	 * @return 游戏ID
	 */
	public Integer getGameid() {
		return gameid;
	}

	public void setGameid(Integer gameid) {
		this.gameid = gameid;
	}

	/**
	 * @return 游戏帐号区服编号
	 */
	public Integer getServerid() {
		return serverid;
	}

	public void setServerid(Integer serverid) {
		this.serverid = serverid;
	}

}
