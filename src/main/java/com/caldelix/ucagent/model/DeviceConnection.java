package com.caldelix.ucagent.model;

import com.caldelix.ucagent.model.messaging.AuthenticationMessage;
import com.caldelix.ucagent.model.messaging.KeyInputMessage;
import com.caldelix.ucagent.model.messaging.Message;
import com.caldelix.ucagent.model.messaging.MessageManager;
import com.caldelix.ucagent.model.messaging.MouseInputMessage;
import com.caldelix.ucagent.model.messaging.TypeCharMessage;
import com.caldelix.ucagent.utils.listeners.ConnectionListener;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A connection with one controller: it reads its messages, checks its authentication and turns
 * its input messages into mouse and keyboard input on this computer.
 */
public abstract class DeviceConnection {

	/** The modifier keys, in the order of the flags of a KeyInputMessage. */
	private static final int[] MODIFIER_KEYS = {KeyEvent.VK_CONTROL, KeyEvent.VK_SHIFT, KeyEvent.VK_ALT, KeyEvent.VK_META};

	/** The streams with the controller, set by open(). */
	protected InputStream input;
	protected OutputStream output;

	private volatile boolean running = false;
	/** The hash an AuthenticationMessage must carry before input is taken; null if none is required. */
	private volatile byte[] authenticationCheck;
	private boolean authenticated = false;
	private Robot robot;
	/** The mouse buttons 1 to 3 as the last message left them. */
	private final boolean[] buttons = new boolean[3];
	/** The listeners for the connection events. */
	private ArrayList<ConnectionListener> connectionListeners = new ArrayList<ConnectionListener>();

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Starts the thread that serves the controller, or stops it.
	 */
	public void setRunning(boolean running) {
		if (running == this.running) return;
		this.running = running;
		if (running)
			new Thread(connectionWork).start();
		else
			close();
	}

	/**
	 * From now on, input is ignored until an AuthenticationMessage carries this hash.
	 */
	public void setAuthenticationCheck(byte[] check) {
		authenticationCheck = check;
	}

	/** Waits for the controller and sets the input and output streams. */
	protected abstract void open() throws IOException;

	/** Closes the connection, which also ends a blocked open() or read. */
	protected abstract void close();

	protected void send(Message message) throws IOException {
		output.write(message.getBytes());
		output.flush();
	}

	private final Runnable connectionWork = new Runnable() {

		@Override
		public void run() {
			try {
				open();
				robot = new Robot();
				for (ConnectionListener listener : connectionListeners)
					listener.OnConnectionStarted(DeviceConnection.this);
				DataInputStream in = new DataInputStream(input);
				while (running) {
					byte[] bytes = new byte[Message.MESSAGE_LENGTH];
					in.readFully(bytes);
					try {
						process(MessageManager.parse(bytes));
					} catch (IllegalArgumentException e) {
						System.out.println("Input ignored: " + e.getMessage());
					}
				}
			} catch (IOException | AWTException e) {
				System.out.println("Connection closed: " + e);
			}
			running = false;
			close();
			for (ConnectionListener listener : connectionListeners)
				listener.OnConnectionStopped(DeviceConnection.this);
		}
	};

	private void process(Message message) throws IOException {
		if (message instanceof AuthenticationMessage) {
			byte[] check = authenticationCheck;
			boolean passed = check == null || Arrays.equals(check, ((AuthenticationMessage) message).getKeyHash());
			if (passed) authenticated = true;
			send(MessageManager.getAuthenticationAckMessage(passed));
		} else if (authenticationCheck != null && !authenticated) {
			return;
		} else if (message instanceof MouseInputMessage) {
			moveMouse((MouseInputMessage) message);
		} else if (message instanceof KeyInputMessage) {
			KeyInputMessage key = (KeyInputMessage) message;
			pressKey(key.getKeyCode(), key.getControlPressed(), key.getShiftPressed(),
					key.getAltPressed(), key.getCommandPressed());
		} else if (message instanceof TypeCharMessage) {
			char character = ((TypeCharMessage) message).getCharacter();
			pressKey(KeyEvent.getExtendedKeyCodeForChar(character), false, Character.isUpperCase(character));
		}
	}

	private void moveMouse(MouseInputMessage message) {
		Point location = MouseInfo.getPointerInfo().getLocation();
		robot.mouseMove(location.x + message.getCoordinateX(), location.y + message.getCoordinateY());
		boolean[] pressed = {message.getButton1(), message.getButton2(), message.getButton3()};
		for (int i = 0; i < buttons.length; i++) {
			if (pressed[i] == buttons[i]) continue;
			int mask = InputEvent.getMaskForButton(i + 1);
			if (pressed[i])
				robot.mousePress(mask);
			else
				robot.mouseRelease(mask);
			buttons[i] = pressed[i];
		}
		if (message.getWheelOffset() != 0)
			robot.mouseWheel(message.getWheelOffset());
	}

	/**
	 * Presses and releases the key while the flagged modifiers (Control, Shift, Alt, Meta) are held.
	 */
	private void pressKey(int keyCode, boolean... modifiers) {
		for (int i = 0; i < modifiers.length; i++)
			if (modifiers[i]) robot.keyPress(MODIFIER_KEYS[i]);
		robot.keyPress(keyCode);
		robot.keyRelease(keyCode);
		for (int i = modifiers.length - 1; i >= 0; i--)
			if (modifiers[i]) robot.keyRelease(MODIFIER_KEYS[i]);
	}

}
