package com.caldelix.ucagent.model.messaging;

import static org.junit.Assert.*;

import com.caldelix.ucagent.utils.CryptographicUtils;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class MessageManagerTest {

	private static <T extends Message> T reparse(Message message, Class<T> type) {
		Message parsed = MessageManager.parse(message.getBytes().clone());
		assertEquals(type, parsed.getClass());
		return type.cast(parsed);
	}

	@Test
	public void everyBuilderParsesBackToItsFields() {
		reparse(MessageManager.getDiscoveryMessage(), DiscoveryMessage.class);
		reparse(MessageManager.getConnectionMessage(), ConnectionMessage.class);
		assertEquals("Büro 1", reparse(MessageManager.getDiscoveryAckMessage("Büro 1"), DiscoveryAckMessage.class).getName());

		ConnectionAckMessage plain = reparse(MessageManager.getConnectionAckMessage(40123), ConnectionAckMessage.class);
		assertEquals(40123, plain.getPort());
		assertFalse(plain.getAuthenticationRequired());
		ConnectionAckMessage sent = (ConnectionAckMessage) MessageManager.getConnectionAckMessage(7, "Home");
		ConnectionAckMessage ack = reparse(sent, ConnectionAckMessage.class);
		assertEquals(7, ack.getPort());
		assertTrue(ack.getAuthenticationRequired());
		assertEquals("Home", ack.getAuthenticationName());
		assertEquals(8, ack.getPublicKey().length);
		assertArrayEquals(sent.getPublicKey(), ack.getPublicKey());

		byte[] hash = CryptographicUtils.hashSHA1("key".getBytes());
		assertArrayEquals(hash, reparse(MessageManager.getAuthenticationMessage(hash), AuthenticationMessage.class).getKeyHash());
		assertTrue(reparse(MessageManager.getAuthenticationAckMessage(true), AuthenticationAckMessage.class).getAuthenticationPassed());
		assertFalse(reparse(MessageManager.getAuthenticationAckMessage(false), AuthenticationAckMessage.class).getAuthenticationPassed());

		MouseInputMessage mouse = reparse(MessageManager.getMouseInputMessage(true, false, true, -300, 70000, -2, 1234567890123L), MouseInputMessage.class);
		assertTrue(mouse.getButton1());
		assertFalse(mouse.getButton2());
		assertTrue(mouse.getButton3());
		assertEquals(-300, mouse.getCoordinateX());
		assertEquals(70000, mouse.getCoordinateY());
		assertEquals(-2, mouse.getWheelOffset());
		assertEquals(1234567890123L, mouse.getTimestamp());

		KeyInputMessage key = reparse(MessageManager.getKeyInputMessage(false, true, false, true, KeyEvent.VK_F5, 42L), KeyInputMessage.class);
		assertFalse(key.getControlPressed());
		assertTrue(key.getShiftPressed());
		assertFalse(key.getAltPressed());
		assertTrue(key.getCommandPressed());
		assertEquals(KeyEvent.VK_F5, key.getKeyCode());
		assertEquals(42L, key.getTimestamp());

		TypeCharMessage character = reparse(MessageManager.getTypeCharMessage('é', 99L), TypeCharMessage.class);
		assertEquals('é', character.getCharacter());
		assertEquals(99L, character.getTimestamp());
	}

	@Test
	public void aNameIsCutToItsSixteenBytesAndAShorterOneClearsTheRest() {
		DiscoveryAckMessage ack = (DiscoveryAckMessage) MessageManager.getDiscoveryAckMessage("0123456789abcdefXYZ");
		assertEquals("0123456789abcdef", ack.getName());
		ack.setName("Desk");
		assertEquals("Desk", ack.getName());
	}

	@Test
	public void aDamagedOrUnknownCodeParsesToNull() {
		byte[] damaged = MessageManager.getMouseInputMessage(true, false, false, 1, 1, 0, 0).getBytes().clone();
		damaged[1] = TypeCharMessage.CODE;
		assertNull(MessageManager.parse(damaged));
		assertNull(MessageManager.parse(new byte[Message.MESSAGE_LENGTH]));
		byte[] unknown = new byte[Message.MESSAGE_LENGTH];
		unknown[0] = unknown[1] = 99;
		assertNull(MessageManager.parse(unknown));
	}

}
