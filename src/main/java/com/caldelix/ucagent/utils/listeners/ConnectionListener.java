package com.caldelix.ucagent.utils.listeners;

import com.caldelix.ucagent.model.DeviceConnection;

/**
 * Defines the callbacks to run when a connection with a controller starts or stops.
 */
public interface ConnectionListener {

	public void OnConnectionStarted(DeviceConnection connection);

	public void OnConnectionStopped(DeviceConnection connection);

}
