package com.caldelix.ucagent.model;

import com.caldelix.ucagent.controller.UCSystem;
import com.caldelix.ucagent.model.messaging.ConnectionAckMessage;
import com.caldelix.ucagent.model.messaging.MessageManager;
import com.caldelix.ucagent.utils.CryptographicUtils;

import java.io.IOException;

import javax.microedition.io.StreamConnection;

/**
 * A connection with a controller over a Bluetooth RFCOMM stream.
 */
public class BluetoothConnection extends DeviceConnection {

	private final StreamConnection connection;
	/** The authentication name sent to the controller; null when no authentication is required. */
	private String authenticationName;

	public BluetoothConnection(StreamConnection connection) {
		this.connection = connection;
	}

	public void enableAuthentication(String name) {
		authenticationName = name;
	}

	/**
	 * There is no UDP handshake over Bluetooth, so the acknowledgement is the first message sent.
	 */
	@Override
	protected void open() throws IOException {
		input = connection.openInputStream();
		output = connection.openOutputStream();
		ConnectionAckMessage ack;
		if (authenticationName == null) {
			ack = (ConnectionAckMessage) MessageManager.getConnectionAckMessage(0);
		} else {
			ack = (ConnectionAckMessage) MessageManager.getConnectionAckMessage(0, authenticationName);
			setAuthenticationCheck(CryptographicUtils.hashSHA1(UCSystem.getAuthenticationKey(), ack.getPublicKey()));
		}
		send(ack);
	}

	@Override
	protected void close() {
		try {
			if (input != null) input.close();
			if (output != null) output.close();
			connection.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
