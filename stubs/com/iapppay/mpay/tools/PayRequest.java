/*
 * Plain stand-in for the iAppPay pay SDK (billing): the pay parameters, signed as
 * MD5 of the sorted "name=value&..." string followed by the app key.
 */
package com.iapppay.mpay.tools;

import com.caldatia.platform.utility.Security;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class PayRequest {
	private final Map<String, String> params = new TreeMap<String, String>();

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	/** @return "name=value&...&sign=..", values URL-encoded */
	public String genSignedUrlParamString(String key) {
		StringBuilder url = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			url.append(param.getKey()).append('=')
					.append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8)).append('&');
		}
		return url + "sign=" + Security.MD5(url + key);
	}
}
