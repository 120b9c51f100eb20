/*
 * Plain holder of a user's id, token and two platform ids.
 */
package com.zaltevel.model;

public class HTUser {
	public String userId;
	public String token;
	public String platformId;
	public String platformUserId;
}
