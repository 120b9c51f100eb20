package com.zaltevel.listener;

import com.zaltevel.model.HTError;

import org.json.JSONObject;

public interface HTPayOrderListener {
	void onHTPayOrderNumberFailed(HTError error);

	/** customData is the server's whole answer; its "data" object holds the channel's pay parameters. */
	void onHTPayOrderNumberCompleted(String orderNumber, String customServerId, JSONObject customData);
}
