/* Plain stand-in for the iAppPay pay SDK (billing): the answer of SDKApi.startPay. */
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signvalue, String resultInfo);
}
