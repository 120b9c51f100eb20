/* Stand-in for the Weibo SDK (sign-in and share): told when the user declines to download the Weibo client. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
	void onCancel();
}
