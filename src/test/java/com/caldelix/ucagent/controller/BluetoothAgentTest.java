package com.caldelix.ucagent.controller;

import static com.caldelix.ucagent.controller.TestController.*;
import static org.junit.Assert.*;

import com.caldelix.ucagent.model.messaging.AuthenticationAckMessage;
import com.caldelix.ucagent.model.messaging.ConnectionAckMessage;
import com.caldelix.ucagent.model.messaging.MessageManager;
import com.caldelix.ucagent.utils.CryptographicUtils;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** A controller with a device of its own drives BluetoothAgent on BlueCove's emulator. */
public class BluetoothAgentTest {

	private interface DeviceWork {
		void run() throws Exception;
	}

	private interface ControllerWork {
		void run(DataInputStream in, OutputStream out) throws Exception;
	}

	private final Events events = new Events();
	private BluetoothAgent agent;

	@BeforeClass
	public static void startEmulator() throws Exception {
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.useThreadLocalEmulator();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
	}

	@AfterClass
	public static void stopEmulator() {
		EmulatorTestsHelper.stopInProcessServer();
	}

	@Before
	public void startAgent() throws Exception {
		agent = new BluetoothAgent();
		agent.addStateChangedListener(events);
		agent.addConnectionListener(events);
		agent.setRunning(true);
		assertEquals(Agent.STATE_CONNECTING, events.next());
		assertEquals(Agent.STATE_RUNNING, events.next());
	}

	@After
	public void stopAgent() throws Exception {
		UCSystem.setAuthenticationEnabled(false);
		if (agent.isRunning()) {
			agent.setRunning(false);
			events.next();
		}
	}

	private String findService() throws Exception {
		return LocalDevice.getLocalDevice().getDiscoveryAgent()
				.selectService(agent.uuid, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
	}

	/** Runs the work on a device of the controller's own. */
	private void onOwnDevice(DeviceWork work) throws Exception {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try {
				work.run();
			} catch (Throwable e) {
				failure.set(e);
			}
			BlueCoveImpl.shutdownThreadBluetoothStack();
		}).join();
		if (failure.get() != null) throw new AssertionError(failure.get());
	}

	/** Runs the work as a controller connected to the agent's service, then closes the connection. */
	private void asController(ControllerWork work) throws Exception {
		onOwnDevice(() -> {
			StreamConnection connection = (StreamConnection) Connector.open(findService());
			DataInputStream in = connection.openDataInputStream();
			OutputStream out = connection.openOutputStream();
			work.run(in, out);
			in.close();
			out.close();
			connection.close();
		});
	}

	@Test
	public void theServiceIsPublishedWhileRunning() throws Exception {
		assertTrue(agent.isRunning());
		onOwnDevice(() -> assertNotNull(findService()));
		agent.setRunning(false);
		assertEquals(Agent.STATE_DISABLED, events.next());
		assertFalse(agent.isRunning());
	}

	@Test
	public void aControllerReadsThePlainAckAndMovesThePointer() throws Exception {
		asController((in, out) -> {
			ConnectionAckMessage ack = (ConnectionAckMessage) read(in);
			assertFalse(ack.getAuthenticationRequired());
			assertEquals("started", events.next());
			assertEquals(1, agent.getConnections().size());
			Point start = pointer();
			send(out, move(15, -5));
			awaitPointer(start.x + 15, start.y - 5);
		});
		assertEquals("stopped", events.next());
		assertTrue(agent.getConnections().isEmpty());
	}

	@Test
	public void onlyTheRightKeyHashPasses() throws Exception {
		UCSystem.setAuthenticationEnabled(true);
		UCSystem.setAuthenticationKey("secret");
		UCSystem.setAuthenticationName("Home");
		asController((in, out) -> {
			ConnectionAckMessage ack = (ConnectionAckMessage) read(in);
			assertTrue(ack.getAuthenticationRequired());
			assertEquals("Home", ack.getAuthenticationName());
			send(out, MessageManager.getAuthenticationMessage(CryptographicUtils.hashSHA1("wrong".getBytes(), ack.getPublicKey())));
			assertFalse(((AuthenticationAckMessage) read(in)).getAuthenticationPassed());
			byte[] keyHash = CryptographicUtils.hashSHA1("secret".getBytes());
			send(out, MessageManager.getAuthenticationMessage(CryptographicUtils.hashSHA1(keyHash, ack.getPublicKey())));
			assertTrue(((AuthenticationAckMessage) read(in)).getAuthenticationPassed());
		});
	}

}
