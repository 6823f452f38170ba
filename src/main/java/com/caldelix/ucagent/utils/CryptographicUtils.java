package com.caldelix.ucagent.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class CryptographicUtils {

	private static final SecureRandom random = new SecureRandom();

	/**
	 * Returns the 20-byte SHA-1 hash of the given arrays, taken one after the other.
	 */
	public static byte[] hashSHA1(byte[]... parts) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			for (byte[] part : parts)
				digest.update(part);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns a new random key of the given number of bytes.
	 */
	public static byte[] generateKey(int length) {
		byte[] key = new byte[length];
		random.nextBytes(key);
		return key;
	}

}
