/* Stand-in for the Weibo SDK (sign-in and share): receivers of the Weibo client's answers. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResp);
	}
}
