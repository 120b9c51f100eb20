/* Stand-in for the Weibo SDK (sign-in and share): the text of a share. */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
