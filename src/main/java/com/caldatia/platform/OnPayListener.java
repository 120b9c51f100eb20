/*
 * Turns the server's order-building reply into a payment. The reply is parsed, and when its state
 * is SUCCESS a signed request is built from the returned app id and key plus the PayData held by
 * asyncThreadHandler. The iapppay SDK payment is then started on the handler's Activity. Each
 * path, including each SDK result code, ends in finishPay with a PayResponseContent carrying the
 * order's id, its sign and a state; subclasses supply finishPay.
 */
package com.caldatia.platform;

import android.app.Activity;
import android.util.Log;

import com.caldatia.platform.content.post.PayData;
import com.caldatia.platform.content.response.PayResponseContent;
import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.RspBuilderOrder;
import com.caldatia.platform.content.response.RspBuilderOrderData;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;

/**
 * 支付完成回调函数
 */
public abstract class OnPayListener extends OnListenerBase {
	static Boolean hasInit = false;

	@Override
	void Process(String result) {
		RspBuilderOrder res = new RspBuilderOrder();

		// When checkResult rejects the text, the outer else forwards res's id, sign and state as
		// they stand, and no payment is started.
		if (checkResult(result, res)) {
			res = transResult(result, res);
			if (res.getState().getCode() == ResponseState.SUCCESS) {
				// The handler's state must be a PayData, or this cast throws ClassCastException.
				final PayData payData = (PayData) asyncThreadHandler.getState();
				String ibAppID = res.getData().getIbAppID();
				String ibAppKey = res.getData().getIbAppKey();
				Activity activity = asyncThreadHandler.getActivity();
				PayRequest payRequest = BuildPayRequest(res.getData(), payData,ibAppID);
				// The request parameters are signed with the app key from the reply, giving the
				// parameter string the SDK is started with.
				String paramUrl = payRequest.genSignedUrlParamString(ibAppKey);
				Log.d("回调地址", paramUrl);
				// 在持有Activity的地方调用此函数
				final RspBuilderOrder rspBuilderOrder = res;
				Log.d("OnPayListener","开始支付");
				SDKApi.startPay(activity, paramUrl, new IPayResultCallback() {
					@Override
					public void onPayResult(int resultCode, String signvalue, String resultInfo) {
						Log.d("OnPayListener", "resultCode=" + resultCode + ";signValue=" + signvalue + "; resultInfo=" + resultInfo);

						PayResponseContent response=new PayResponseContent();
						response.setId(rspBuilderOrder.getId());
						response.setSign(rspBuilderOrder.getSign());
						response.setState(rspBuilderOrder.getState());

						// Result 1001 passes the order's server state through unchanged.
						if (1001 == resultCode) {
							finishPay(response);
						} else if (1003 == resultCode) {
							ResponseState state=new ResponseState();
							state.setCode(ResponseState.CANCEL_PAY);
							state.setMsg("取消支付!");
							response.setState(state);
							// 取消支付，排除此情况后，其他按支付失败处理
							finishPay(response);
						} else {
							ResponseState state=new ResponseState();

							// Other SDK codes are shifted by 1000, so resultCode 2 is reported as
							// 1002 and resultInfo is appended to the message.
							state.setCode(1000+resultCode);
							state.setMsg("支付失败!错误信息：" + resultInfo);
							response.setState(state);
							finishPay(response);
						}
					}});
			}else{
				// A non-success server state is forwarded as is, and no payment is started.
				PayResponseContent response=new PayResponseContent();
				response.setId(res.getId());
				response.setSign(res.getSign());
				response.setState(res.getState());
				finishPay(response);
			}
		} else {
			PayResponseContent response = new PayResponseContent();
			response.setId(res.getId());
			response.setSign(res.getSign());
			response.setState(res.getState());
			finishPay(response);
		}

	}

	/**
	 * 根据服务器返回的数据生成PayRequest
	 * 
	 * @param resData
	 *            服务器返回的数据
	 */
	private PayRequest BuildPayRequest(RspBuilderOrderData resData,PayData payData,String appid) {
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", resData.getNotifyUrl());
		Log.d("回调地址111", resData.getNotifyUrl());
		payRequest.addParam("appid", appid);
		payRequest.addParam("waresid", "" + payData.getWaresid());
		payRequest.addParam("quantity", "" + payData.getQuantity());
		payRequest.addParam("exorderno", "" + resData.getOrderId());
		payRequest.addParam("price", "" + payData.getPrice());
		// Carries GameSDK's cpid and gameid joined by a comma, so 12 and 7 give "12,7".
		payRequest.addParam("cpprivateinfo",GameSDK.cpid+","+GameSDK.gameid);
		return payRequest;
	}

	public abstract void finishPay(PayResponseContent response);
}
