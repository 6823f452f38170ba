package com.caldelix.ucagent.controller;

import java.util.ArrayList;

public abstract class Agent {
	
	public static final int STATE_RUNNING = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_DISABLED = 2;
	
	/**
	 * Defines a callback to run when the Agent state changes.
	 */
	public static interface StateChangedListener {
		public void onStateChanged(int state);
	}

	/** The listeners for the Agent state changes. */
	protected ArrayList<StateChangedListener> stateListeners = new ArrayList<StateChangedListener>();

	/**
	 * Adds a listener to run this listener when the Agent state changes.
	 */
	public void addStateChangedListener(StateChangedListener listener) {
		stateListeners.add(listener);
	}
	
	/**
	 * Removes this listener from the List of Listeners.
	 */
	public void removeStateChangedListener(StateChangedListener listener) {
		stateListeners.remove(listener);
	}
	
	/**
	 * Returns true if this Agent is running, false if it is stopped.
	 */
	public abstract boolean isRunning();
	
	/**
	 * Starts or stops this Agent.
	 * 
	 * @param running: false to stop the Agent. True to start the Agent.
	 */
	public abstract void setRunning(boolean running);
	
}
