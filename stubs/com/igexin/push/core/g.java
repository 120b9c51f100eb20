/* Stand-in for the push SDK's run-time state: the blob key (D), the SDK version in use (P) and the extensions folder (aa). */
package com.igexin.push.core;

public class g {
	public static String D;
	public static String P;
	public static String aa;
}
