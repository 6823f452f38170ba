package com.caldelix.ucagent.controller;

import com.caldelix.ucagent.utils.CryptographicUtils;
import com.caldelix.ucagent.utils.RandomUtils;

import java.util.prefs.Preferences;

public class UCSystem {
	
	/**
	 * The version of the communication protocol for this controlled systems. 
	 */
	public static final int SYSTEM_VERSION = 1;
	
	/**
	 * The name of the whole ucagent system. 
	 */
	private static final String DEFAULT_NAME = "UC Agent";
	/**
	 * The name that should be used when creating a new authentication key. 
	 */
	private static final String DEFAULT_AUTHENTICATION_NAME = "AuthName";
	
	/** The key used to save the name of this device in the preferences. */
	private static final String PREFERENCE_NAME = "UCSystem.PREFERENCE_NAME";
	/** The key used to save the flag indicating if authentication is enabled. */
	private static final String PREFERENCE_AUTHENTICATION_ENABLED = "UCSystem.PREFERENCE_AUTHENTICATION_ENABLED";
	/** The key used to save the key used in authentication. */
	private static final String PREFERENCE_AUTHENTICATION_KEY = "UCSystem.PREFERENCE_AUTHENTICATION_KEY";
	/** The key used to save the name of this authentication key. */
	private static final String PREFERENCE_AUTHENTICATION_NAME = "UCSystem.PREFERENCE_AUTHENTICATION_NAME";
	
	/** The Agent that receives connections through the net. */
	private static NetAgent netAgent;
	/** The Agent that receives connections through bluetooth. */
	private static BluetoothAgent bluetoothAgent;
	
	public static void main(String[] args) {
		start();
	}
	
	public static void start() {
		getNetAgent().setRunning(true);
		getBluetoothAgent().setRunning(true);
	}
	
	public static void stop() {
		getNetAgent().setRunning(false);
		getBluetoothAgent().setRunning(false);
	}
	
	public static NetAgent getNetAgent() {
		if (netAgent == null) netAgent = new NetAgent();
		return netAgent;
	}

	public static BluetoothAgent getBluetoothAgent() {
		if (bluetoothAgent == null) bluetoothAgent = new BluetoothAgent();
		return bluetoothAgent;
	}
	
	/**
	 * Returns the name of this system, that is used to identify this system
	 * in the UCAgent connections.
	 */
	public static String getName() {
		Preferences preferences = Preferences.userRoot();
		String result = preferences.get(PREFERENCE_NAME, null);
		if (result == null) {
			result = DEFAULT_NAME+" ";
			result += RandomUtils.getRandomDecimalUnit();
			result += RandomUtils.getRandomDecimalUnit();
			result += "-";
			result += RandomUtils.getRandomCapitalLetter();
			preferences.put(PREFERENCE_NAME, result);
		}
		return result;
	}
	
	/**
	 * Sets the name of this system, that is used to identify this system
	 * through UCAgent connections.
	 */
	public static void setName(String name) {
		Preferences preferences = Preferences.userRoot();
		preferences.put(PREFERENCE_NAME, name);
	}
	
	
	public static boolean isAuthenticationEnabled() {
		Preferences preferences = Preferences.userRoot();
		return preferences.getBoolean(PREFERENCE_AUTHENTICATION_ENABLED, false);
	}
	
	public static void setAuthenticationEnabled(boolean value) {
		Preferences preferences = Preferences.userRoot();
		preferences.putBoolean(PREFERENCE_AUTHENTICATION_ENABLED, value);
	}
	
	private static boolean keyInitialized = false;
	private static byte[] authenticationKey;
	
	public static byte[] getAuthenticationKey() {
		if (!keyInitialized) {
			Preferences preferences = Preferences.userRoot();
			authenticationKey = preferences.getByteArray(PREFERENCE_AUTHENTICATION_KEY, null);
			keyInitialized = true;
		}
		return authenticationKey;
	}

	public static void setAuthenticationKey(byte[] key) {
		authenticationKey = key;
		Preferences preferences = Preferences.userRoot();
		preferences.putByteArray(PREFERENCE_AUTHENTICATION_KEY, authenticationKey);
		keyInitialized = true;
	}
	public static void setAuthenticationKey(String rawKey) {
		setAuthenticationKey(CryptographicUtils.hashSHA1(rawKey.getBytes()));
	}
	
	public static String getAuthenticationName() {
		Preferences preferences = Preferences.userRoot();
		return preferences.get(PREFERENCE_AUTHENTICATION_NAME, DEFAULT_AUTHENTICATION_NAME);
	}
	
	public static void setAuthenticationName(String name) {
		Preferences preferences = Preferences.userRoot();
		preferences.put(PREFERENCE_AUTHENTICATION_NAME, name);
	}

}
