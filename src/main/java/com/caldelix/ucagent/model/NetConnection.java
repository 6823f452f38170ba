package com.caldelix.ucagent.model;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A connection with a controller over TCP, on a free port taken when it is created.
 */
public class NetConnection extends DeviceConnection {

	private final ServerSocket server;
	private Socket socket;

	public NetConnection() throws IOException {
		server = new ServerSocket(0);
	}

	/** The port the controller connects to. */
	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	protected void open() throws IOException {
		socket = server.accept();
		server.close();
		input = socket.getInputStream();
		output = socket.getOutputStream();
	}

	@Override
	protected void close() {
		try {
			server.close();
			if (socket != null) socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
