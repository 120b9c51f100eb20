/* Stand-in for the Weibo SDK (sign-in and share): the error an authorisation reports. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
