/*
 * Stand-in for the Weibo SDK (sign-in and share) together with the Weibo client it talks to.
 * The client is taken as installed. It answers a share request as the real client does: it starts
 * the app's launcher activity with the result in extras, which handleWeiboResponse turns into
 * onResponse. A request succeeds when the app is registered and the text is not empty.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class WeiboShareSDK {
	private static final String EXTRA_ERR_CODE = "weibo_resp_errcode";
	private static final String EXTRA_ERR_MSG = "weibo_resp_errmsg";
	private static final String EXTRA_TRANSACTION = "weibo_resp_transaction";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new ShareAPI(context);
	}

	private static class ShareAPI implements IWeiboShareAPI {
		private final Context mContext;
		private boolean mRegistered;

		ShareAPI(Context context) {
			mContext = context;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return true;
		}

		@Override
		public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			// The client is installed, so no download is offered and the listener is never told.
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
			response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResponse(response);
			return true;
		}

		@Override
		public boolean checkEnvironment(boolean showDownloadDialog) {
			return isWeiboAppInstalled();
		}

		@Override
		public boolean registerApp() {
			mRegistered = true;
			return true;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return isWeiboAppInstalled();
		}

		@Override
		public boolean sendRequest(SendMessageToWeiboRequest request) {
			int errCode = 0;
			String errMsg = null;
			if (!mRegistered) {
				errCode = 2;
				errMsg = "app not registered";
			} else if (request.message == null || request.message.mediaObject == null
					|| TextUtils.isEmpty(request.message.mediaObject.text)) {
				errCode = 2;
				errMsg = "empty text";
			}
			Intent answer = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra(EXTRA_ERR_CODE, errCode);
			answer.putExtra(EXTRA_ERR_MSG, errMsg);
			answer.putExtra(EXTRA_TRANSACTION, request.transaction);
			mContext.startActivity(answer);
			return true;
		}
	}
}
