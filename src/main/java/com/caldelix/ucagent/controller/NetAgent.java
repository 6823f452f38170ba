package com.caldelix.ucagent.controller;

import com.caldelix.ucagent.model.DeviceConnection;
import com.caldelix.ucagent.model.NetConnection;
import com.caldelix.ucagent.model.messaging.ConnectionAckMessage;
import com.caldelix.ucagent.model.messaging.ConnectionMessage;
import com.caldelix.ucagent.model.messaging.DiscoveryMessage;
import com.caldelix.ucagent.model.messaging.Message;
import com.caldelix.ucagent.model.messaging.MessageManager;
import com.caldelix.ucagent.utils.CryptographicUtils;
import com.caldelix.ucagent.utils.listeners.ConnectionListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * Agent that enables the controlled devices to receive connections from the controller.
 */
public class NetAgent extends Agent implements ConnectionListener {
	
	/** The amount of time (in milliseconds) to wait for the Agent to stop before finishing. */
	private static final int STOP_TIMEOUT_MILLIS = 500;
	
	/* UDP-related */
	/** The port users access to check if the devices are available. */
	private int udpPort = 13894;
	/** The socket used by the Agent. */
	private DatagramSocket listeningSocket;
	/** The connection for this port. */
	private ArrayList<NetConnection> connections = new ArrayList<NetConnection>();
	
	/**
	 * Returns a list of connections with the clients associated with this Agent.
	 */
	public ArrayList<DeviceConnection> getConnections() {
		return new ArrayList<DeviceConnection>(connections);
	}
	
	/* Connectivity-related */
	/** Flags that indicates whether the Agent is running or stopped. */
	private boolean running = false;
	/**
	 * Flag that indicates whether the Agent should be stopped. It is used to control the Agent life. 
	 * <code>True</code> indicates that the Agent should finish, and <code>false</code> that it is 
	 * required to continue running.
	 */
	private volatile boolean stopFlag;
	/** The Thread where the Agent process runs. */
	private Thread thread;
	/** The listeners for the connection events. */
	private ArrayList<ConnectionListener> connectionListeners = 
			new ArrayList<ConnectionListener>();

	/**
	 * Adds a listener to run this listener when the Agent event is generated.
	 */
	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}
	
	/**
	 * Removes this listener from the List of Listeners.
	 */
	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setRunning(boolean running) {
		if (running == this.running) return;
		this.running = running;
		if (running) {
			stopFlag = false;
			thread = new Thread(agentWork);
			thread.start();			
		} else {
			stopFlag = true;
			if (listeningSocket != null) listeningSocket.close();
			
			// Try to wait for the thread to shutdown
			try {
				thread.join(STOP_TIMEOUT_MILLIS);
				System.out.println("Successfully stopped");
			} catch (InterruptedException e) {
				System.out.println("Failed while stopping");
			}
			
		}
	}
	
	private Runnable agentWork = new Runnable() {
		
		@Override
		public void run() {
			running = true;
			
			/* Publish connecting state event */
			for (StateChangedListener l : stateListeners)
				l.onStateChanged(STATE_CONNECTING);
			
			try {
				listeningSocket = new DatagramSocket(udpPort);
			} catch (SocketException e) { 
				stopFlag = true;//If we receive an exception we must exit 
				e.printStackTrace();
			}
			
			DatagramPacket readDatagram = new DatagramPacket(new byte[Message.MESSAGE_LENGTH], Message.MESSAGE_LENGTH);
			/* Publish running state event */
			if (!stopFlag)
				for (StateChangedListener l : stateListeners)
					l.onStateChanged(STATE_RUNNING);
			
			while (!stopFlag) {
				try {
					listeningSocket.receive(readDatagram);//Blocks until it gets some message.
					processReadPacket(readDatagram);
				} catch (IOException e) {
					stopFlag = true;
				}
			}
			if (listeningSocket != null) listeningSocket.close();
			
			running = false;
			
			/* Publish the disabled state */
			for (StateChangedListener l : stateListeners)
				l.onStateChanged(STATE_DISABLED);	
		}
		
		private final void processReadPacket(DatagramPacket datagram) throws IOException {
			byte[] data = datagram.getData();
			if (datagram.getLength() != data.length) 
				return;

			Message message = MessageManager.parse(data);
			if (message == null) {
				System.out.println("null message");
				return;
			}
			if (message instanceof DiscoveryMessage) { //answer to Discovery with Name
				System.out.println("discovery message");
				datagram.setData(MessageManager.getDiscoveryAckMessage(UCSystem.getName()).getBytes());
				
				listeningSocket.send(datagram);//Send response immediately
				System.out.println("Discovery OK");

			} else if (message instanceof ConnectionMessage) { //answer to Connection with Port
				System.out.println("connection message");

				//Create connection to process request.
				NetConnection connectionAux = new NetConnection();
				connectionAux.addConnectionListener(NetAgent.this);
				connections.add(connectionAux);
				connectionAux.setRunning(true);
				
				//Respond to the Connection message
				ConnectionAckMessage ack = (ConnectionAckMessage) 
						MessageManager.getConnectionAckMessage(connectionAux.getPort());
				if (UCSystem.isAuthenticationEnabled()) {
					ack.generatePublicKey();
					ack.setAuthenticationRequired(true);
					ack.setAuthenticationName(UCSystem.getAuthenticationName());
					/* The key used for authentication is not the one sent, but the key
					 * hashed with the public key used for encryption.
					 */
					connectionAux.setAuthenticationCheck(
								CryptographicUtils.hashSHA1(UCSystem.getAuthenticationKey(), ack.getPublicKey()));
				}
				datagram.setData(ack.getBytes());
				
				listeningSocket.send(datagram);//Send response immediately
				System.out.println("Connection OK (port: " + connectionAux.getPort() + ")");
			}
			
		}
	};
	
	@Override
	/**
	 * When a new connection is started, the new connection event should be published.
	 */
	public void OnConnectionStarted(DeviceConnection connection) {
		for (ConnectionListener listener : connectionListeners)
			listener.OnConnectionStarted(connection);
	}

	@Override
	/**
	 * When a connection is stopped, it should be removed from the connection list 
	 * and the event should be published.
	 */
	public void OnConnectionStopped(DeviceConnection connection) {
		connections.remove(connection);
		for (ConnectionListener listener : connectionListeners)
			listener.OnConnectionStopped(connection);
	}

}
