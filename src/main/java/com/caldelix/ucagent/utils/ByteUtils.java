package com.caldelix.ucagent.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads and writes the fields of a message inside its byte array. Numbers are big-endian, flags
 * are bits 0 to 7 of one byte, and strings are UTF-8 padded with zero bytes.
 */
public final class ByteUtils {

	public static boolean FetchBoolean(byte[] bytes, int index, int flag) {
		return (bytes[index] & (1 << flag)) != 0;
	}

	public static void Insert(boolean value, byte[] bytes, int index, int flag) {
		if (value)
			bytes[index] |= (1 << flag);
		else
			bytes[index] &= ~(1 << flag);
	}

	public static int FetchInt(byte[] bytes, int index) {
		return ByteBuffer.wrap(bytes).getInt(index);
	}

	public static void Insert(int value, byte[] bytes, int index) {
		ByteBuffer.wrap(bytes).putInt(index, value);
	}

	public static long FetchLong(byte[] bytes, int index) {
		return ByteBuffer.wrap(bytes).getLong(index);
	}

	public static void Insert(long value, byte[] bytes, int index) {
		ByteBuffer.wrap(bytes).putLong(index, value);
	}

	/**
	 * Reads the string held in bytes start to finish (inclusive), up to the first zero byte.
	 */
	public static String FetchString(byte[] bytes, int start, int finish) {
		int end = start;
		while (end <= finish && bytes[end] != 0)
			end++;
		return new String(bytes, start, end - start, StandardCharsets.UTF_8);
	}

	/**
	 * Writes the string in bytes start to finish (inclusive), cut to fit, and zeroes the rest.
	 */
	public static void Insert(String value, byte[] bytes, int start, int finish) {
		byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
		int length = Math.min(encoded.length, finish - start + 1);
		Arrays.fill(bytes, start, finish + 1, (byte) 0);
		System.arraycopy(encoded, 0, bytes, start, length);
	}

	public static byte[] FetchByteArray(byte[] bytes, int start, int length) {
		return Arrays.copyOfRange(bytes, start, start + length);
	}

	public static void Insert(byte[] value, byte[] bytes, int start) {
		System.arraycopy(value, 0, bytes, start, value.length);
	}

}
