package com.caldelix.ucagent.controller;

import static org.junit.Assert.assertEquals;

import com.caldelix.ucagent.model.DeviceConnection;
import com.caldelix.ucagent.model.messaging.Message;
import com.caldelix.ucagent.model.messaging.MessageManager;
import com.caldelix.ucagent.utils.listeners.ConnectionListener;

import java.awt.MouseInfo;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** What a controller does in the agents' tests, and the events an agent reports to it. */
final class TestController {

	static void send(OutputStream out, Message message) throws IOException {
		out.write(message.getBytes());
		out.flush();
	}

	static Message read(DataInputStream in) throws IOException {
		byte[] bytes = new byte[Message.MESSAGE_LENGTH];
		in.readFully(bytes);
		return MessageManager.parse(bytes);
	}

	static Message move(int x, int y) {
		return MessageManager.getMouseInputMessage(false, false, false, x, y, 0, 0);
	}

	static Point pointer() {
		return MouseInfo.getPointerInfo().getLocation();
	}

	static void awaitPointer(int x, int y) throws InterruptedException {
		Point expected = new Point(x, y);
		for (int i = 0; i < 50 && !expected.equals(pointer()); i++)
			Thread.sleep(100);
		assertEquals(expected, pointer());
	}

	/** Records the states and connection events of an agent, in order. */
	static class Events implements Agent.StateChangedListener, ConnectionListener {
		private final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

		public void onStateChanged(int state) {
			queue.add(state);
		}

		public void OnConnectionStarted(DeviceConnection connection) {
			queue.add("started");
		}

		public void OnConnectionStopped(DeviceConnection connection) {
			queue.add("stopped");
		}

		Object next() throws InterruptedException {
			return queue.poll(5, TimeUnit.SECONDS);
		}
	}

}
