/* Stand-in for the push SDK's blob routine: a plain pass-through that hands the bytes back unchanged. */
package com.igexin.a.a.a;

public class a {
	public static byte[] a(byte[] data, String key) {
		return data;
	}
}
