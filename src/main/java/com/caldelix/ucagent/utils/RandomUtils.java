package com.caldelix.ucagent.utils;

import java.util.Random;

public final class RandomUtils {

	private static final Random random = new Random();

	/** Returns a random digit from 0 to 9. */
	public static int getRandomDecimalUnit() {
		return random.nextInt(10);
	}

	/** Returns a random letter from 'A' to 'Z'. */
	public static char getRandomCapitalLetter() {
		return (char) ('A' + random.nextInt(26));
	}

}
