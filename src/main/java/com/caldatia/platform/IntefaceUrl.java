package com.caldatia.platform;

/**
 * Endpoint constants: five base hosts for login, registration, payment, init and verification,
 * plus the full request urls that GameSDK posts to. Each url joins a base with a path when the
 * class initializes, so changing a base moves every endpoint built on it.
 */
class IntefaceUrl {
	static final String loginBase = "https://login.gamesdk.example/";
	static final String regBase = "https://reg.gamesdk.example/";
	static final String payBase = "https://pay.gamesdk.example/";
	static final String initBase = "https://init.gamesdk.example/";
	static final String verifyBase = "https://verify.gamesdk.example/";
	static final String loginVerifyUrl = verifyBase + "loginverify";
	static final String initIapApiUrl = initBase + "initIappayApi";
	static final String userBindingUrlString = regBase + "userbinding";
	static final String userInfoChangeUrl = regBase + "changeuserinfo";
	static final String loginUrl = loginBase + "userlogin";
	static final String registerUrl = regBase + "register";
	static final String hregisterUrl = regBase + "handregister";
	static final String builderOrderUrl = payBase + "buildOrder";
	static final String testUrl = loginBase + "test";
}
