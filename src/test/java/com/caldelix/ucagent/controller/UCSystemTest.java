package com.caldelix.ucagent.controller;

import static org.junit.Assert.*;

import java.security.MessageDigest;
import java.util.prefs.Preferences;

import org.junit.Before;
import org.junit.Test;

/** The settings live under target/prefs (see the pom), not in the user's own. */
public class UCSystemTest {

	@Before
	public void clearSettings() throws Exception {
		Preferences.userRoot().clear();
	}

	@Test
	public void theFirstNameIsMadeAndKeptUntilItIsSet() {
		String name = UCSystem.getName();
		assertTrue(name, name.matches("UC Agent \\d\\d-[A-Z]"));
		assertEquals(name, UCSystem.getName());
		UCSystem.setName("Desk");
		assertEquals("Desk", UCSystem.getName());
	}

	@Test
	public void authenticationSettings() throws Exception {
		assertFalse(UCSystem.isAuthenticationEnabled());
		UCSystem.setAuthenticationEnabled(true);
		assertTrue(UCSystem.isAuthenticationEnabled());
		UCSystem.setAuthenticationEnabled(false);

		assertEquals("AuthName", UCSystem.getAuthenticationName());
		UCSystem.setAuthenticationName("Home");
		assertEquals("Home", UCSystem.getAuthenticationName());

		UCSystem.setAuthenticationKey("secret");
		assertArrayEquals(MessageDigest.getInstance("SHA-1").digest("secret".getBytes()), UCSystem.getAuthenticationKey());
	}

}
