/* Stand-in for the Weibo SDK (sign-in and share): the message a share request carries. */
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public TextObject mediaObject;
}
