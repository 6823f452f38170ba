package com.caldelix.ucagent.controller;

import static com.caldelix.ucagent.controller.TestController.*;
import static org.junit.Assert.*;

import com.caldelix.ucagent.model.messaging.AuthenticationAckMessage;
import com.caldelix.ucagent.model.messaging.ConnectionAckMessage;
import com.caldelix.ucagent.model.messaging.ConnectionMessage;
import com.caldelix.ucagent.model.messaging.DiscoveryAckMessage;
import com.caldelix.ucagent.model.messaging.Message;
import com.caldelix.ucagent.model.messaging.MessageManager;
import com.caldelix.ucagent.utils.CryptographicUtils;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A controller on loopback drives NetAgent; the input lands on this display (xvfb-run). */
public class NetAgentTest {

	private static final InetSocketAddress AGENT = new InetSocketAddress("127.0.0.1", 13894);

	private static Frame frame;
	private static TextField field;
	private static final List<String> clicks = new CopyOnWriteArrayList<String>();
	private static Robot robot;

	private final Events events = new Events();
	private NetAgent agent;
	private DatagramSocket udp;

	@BeforeClass
	public static void showTextField() throws Exception {
		robot = new Robot();
		frame = new Frame();
		field = new TextField();
		field.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				clicks.add("pressed " + e.getButton());
			}

			public void mouseReleased(MouseEvent e) {
				clicks.add("released " + e.getButton());
			}
		});
		frame.add(field);
		frame.setBounds(100, 100, 300, 100);
		frame.setVisible(true);
		robot.waitForIdle();
	}

	@AfterClass
	public static void hideTextField() {
		frame.dispose();
	}

	@Before
	public void startAgent() throws Exception {
		agent = new NetAgent();
		agent.addStateChangedListener(events);
		agent.addConnectionListener(events);
		agent.setRunning(true);
		assertEquals(Agent.STATE_CONNECTING, events.next());
		assertEquals(Agent.STATE_RUNNING, events.next());
		udp = new DatagramSocket();
		udp.setSoTimeout(5000);
	}

	@After
	public void stopAgent() throws Exception {
		UCSystem.setAuthenticationEnabled(false);
		udp.close();
		if (agent.isRunning()) {
			agent.setRunning(false);
			events.next();
		}
	}

	private Message request(Message message) throws Exception {
		udp.send(new DatagramPacket(message.getBytes(), Message.MESSAGE_LENGTH, AGENT));
		DatagramPacket answer = new DatagramPacket(new byte[Message.MESSAGE_LENGTH], Message.MESSAGE_LENGTH);
		udp.receive(answer);
		return MessageManager.parse(answer.getData());
	}

	/** Asks for a connection and opens it, as a controller does. */
	private Socket connect() throws Exception {
		ConnectionAckMessage ack = (ConnectionAckMessage) request(MessageManager.getConnectionMessage());
		assertTrue(ack.getPort() > 0);
		Socket socket = new Socket("127.0.0.1", ack.getPort());
		assertEquals("started", events.next());
		return socket;
	}

	@Test
	public void stoppingReportsDisabled() throws Exception {
		assertTrue(agent.isRunning());
		agent.setRunning(false);
		assertEquals(Agent.STATE_DISABLED, events.next());
		assertFalse(agent.isRunning());
	}

	@Test
	public void discoveryIsAnsweredWithTheNameAndAShortDatagramIsIgnored() throws Exception {
		udp.send(new DatagramPacket(new byte[] {ConnectionMessage.CODE, ConnectionMessage.CODE}, 2, AGENT));
		DiscoveryAckMessage ack = (DiscoveryAckMessage) request(MessageManager.getDiscoveryMessage());
		assertEquals(UCSystem.getName(), ack.getName());
	}

	@Test
	public void aConnectionIsListedUntilItIsClosed() throws Exception {
		try (Socket socket = connect()) {
			assertEquals(1, agent.getConnections().size());
		}
		assertEquals("stopped", events.next());
		assertTrue(agent.getConnections().isEmpty());
	}

	@Test
	public void mouseMovesByTheOffsetsAndClicks() throws Exception {
		robot.mouseMove(20, 20);
		awaitPointer(20, 20);
		try (Socket socket = connect()) {
			OutputStream out = socket.getOutputStream();
			send(out, move(180, 130));
			awaitPointer(200, 150);
			clicks.clear();
			send(out, MessageManager.getMouseInputMessage(true, false, false, 0, 0, 0, 1));
			send(out, MessageManager.getMouseInputMessage(false, false, false, 0, 0, 0, 2));
			for (int i = 0; i < 50 && clicks.size() < 2; i++)
				Thread.sleep(100);
			assertEquals(Arrays.asList("pressed 1", "released 1"), clicks);
		}
	}

	@Test
	public void keysAndCharactersReachTheFocusedField() throws Exception {
		robot.mouseMove(200, 150);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		field.setText("");
		try (Socket socket = connect()) {
			OutputStream out = socket.getOutputStream();
			send(out, MessageManager.getTypeCharMessage('a', 1));
			send(out, MessageManager.getTypeCharMessage('B', 2));
			send(out, MessageManager.getKeyInputMessage(false, true, false, false, KeyEvent.VK_C, 3));
			send(out, MessageManager.getKeyInputMessage(false, false, false, false, KeyEvent.VK_1, 4));
			for (int i = 0; i < 50 && field.getText().length() < 4; i++)
				Thread.sleep(100);
			assertEquals("aBC1", field.getText());
		}
	}

	@Test
	public void inputWaitsForTheRightKeyHash() throws Exception {
		UCSystem.setAuthenticationEnabled(true);
		UCSystem.setAuthenticationKey("secret");
		UCSystem.setAuthenticationName("Home");
		ConnectionAckMessage ack = (ConnectionAckMessage) request(MessageManager.getConnectionMessage());
		assertTrue(ack.getAuthenticationRequired());
		assertEquals("Home", ack.getAuthenticationName());
		assertFalse(Arrays.equals(new byte[8], ack.getPublicKey()));
		robot.mouseMove(20, 20);
		awaitPointer(20, 20);
		try (Socket socket = new Socket("127.0.0.1", ack.getPort())) {
			OutputStream out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			send(out, MessageManager.getAuthenticationMessage(CryptographicUtils.hashSHA1("wrong".getBytes(), ack.getPublicKey())));
			assertFalse(((AuthenticationAckMessage) read(in)).getAuthenticationPassed());
			send(out, move(10, 10));
			byte[] keyHash = CryptographicUtils.hashSHA1("secret".getBytes());
			send(out, MessageManager.getAuthenticationMessage(CryptographicUtils.hashSHA1(keyHash, ack.getPublicKey())));
			assertTrue(((AuthenticationAckMessage) read(in)).getAuthenticationPassed());
			awaitPointer(20, 20);
			send(out, move(10, 10));
			awaitPointer(30, 30);
		}
	}

}
