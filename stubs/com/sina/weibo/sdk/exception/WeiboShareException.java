/* Stand-in for the Weibo SDK (sign-in and share): the error a share request reports. */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
}
