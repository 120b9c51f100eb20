package com.zaltevel.common;

public class HTConsts {
	/** Debug mode, set by HTGameProxy.setDebugEnable: pays charge 1 yuan. */
	public static boolean HTSDK_DEBUG = false;

	/** The HT SDK server. */
	public static final String HT_SERVER_URL = "http://sdk.ht.example/ht/";
}
