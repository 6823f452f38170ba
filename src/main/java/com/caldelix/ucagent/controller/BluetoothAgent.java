package com.caldelix.ucagent.controller;

import com.caldelix.ucagent.model.BluetoothConnection;
import com.caldelix.ucagent.model.DeviceConnection;
import com.caldelix.ucagent.utils.listeners.ConnectionListener;

import java.io.IOException;
import java.util.ArrayList;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class BluetoothAgent extends Agent implements ConnectionListener {
	
	/** The amount of time (in milliseconds) to wait for the Agent to stop before finishing. */
	private static final int STOP_TIMEOUT_MILLIS = 500;
	
	/* Bluetooth-related */
	public final UUID uuid = new UUID("CA39896A832A11E08F05461F4924019B", false); 
	public final String url = "btspp://localhost:" + uuid + ";name=UControl" +
												";authenticate=false;encrypt=false;";
	private LocalDevice local;
	private StreamConnectionNotifier server;
	private StreamConnection connection;
	/** The bluetooth connection for this port. */
	private ArrayList<BluetoothConnection> connections = new ArrayList<BluetoothConnection>();
	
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
			
			// Close the server first to prevent new connections
			try {
				server.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// Try to wait for the thread to shutdown
			try {
				thread.join(STOP_TIMEOUT_MILLIS);
				System.out.println("Successfully stopped");
			} catch (Exception e) {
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
				local = LocalDevice.getLocalDevice();
				//This  enables other devices to discover us
				if (local.getDiscoverable() != DiscoveryAgent.GIAC) {
					local.setDiscoverable(DiscoveryAgent.GIAC);
				}
				server = (StreamConnectionNotifier) Connector.open(url);				
							
			} catch (Exception e) { 
				stopFlag = true;//If we receive an exception we must exit 
				e.printStackTrace();
			}
			
			/* Publish running state event */
			if (!stopFlag)
				for (StateChangedListener l : stateListeners)
					l.onStateChanged(STATE_RUNNING);
			
			while (!stopFlag) {
				try {
					//It blocks until it gets a connection notification.
					connection = server.acceptAndOpen();
					
					//Create connection to process request.
					BluetoothConnection connectionAux = new BluetoothConnection(connection);
					if (UCSystem.isAuthenticationEnabled())
						connectionAux.enableAuthentication(UCSystem.getAuthenticationName());
					
					connectionAux.addConnectionListener(BluetoothAgent.this);
					connections.add(connectionAux);
					connectionAux.setRunning(true);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A stop that came while the service was opening could not close it
			try {
				if (server != null) server.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			running = false;
			
			/* Publish the disabled state */
			for (StateChangedListener l : stateListeners)
				l.onStateChanged(STATE_DISABLED);	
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
