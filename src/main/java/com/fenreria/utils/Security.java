package com.fenreria.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Security {

	/**
	 * SHA-256 of the secret as lowercase hex, the form Spring Security's
	 * MessageDigestPasswordEncoder("SHA-256") compares an HTTP Basic password with.
	 */
	public static String hashSecret(String secret) throws NoSuchAlgorithmException {
		// A null secret throws NullPointerException.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// %02x keeps each byte's leading zero, so byte 0x0a gives "0a" and the result is
			// always 64 lowercase hex characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
