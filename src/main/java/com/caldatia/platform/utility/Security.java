/*
 * Hashes text to MD5 hex over its UTF-8 bytes.
 */
package com.caldatia.platform.utility;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密帮助类
 */
public class Security {

	/**
	 * @return text的UTF-8字节的MD5，32位小写十六进制
	 */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff stops sign extension, so a byte of -1 prints as ff, and %02x pads 0x0a
				// to 0a, which keeps the result at 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
