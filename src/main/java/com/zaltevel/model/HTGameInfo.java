/*
 * Holds a game's name, short name and screen direction, landscape or portrait, in public fields.
 */
package com.zaltevel.model;

public class HTGameInfo {
	public enum HTDirection {
		Landscape, Portrait
	}

	public String gameName;
	public String shortName;
	public HTDirection direction;

	public HTGameInfo(String gameName, String shortName, HTDirection direction) {
		this.gameName = gameName;
		this.shortName = shortName;
		this.direction = direction;
	}
}
