/*
 * Base of every frame: a 32-byte array whose byte 0 holds the type code and byte 1 a mirror copy,
 * which parse compares.
 */
package com.caldelix.ucagent.model.messaging;

public abstract class Message {
	
	public static final byte CODE = 0;
	
	public static final int MESSAGE_LENGTH = 32;
	
	protected static final int INDEX_CODE = 0;
	protected static final int INDEX_CODE_MIRROR = 1;
	
	/** Byte representation of the message */
	protected byte[] bytes;
	
	public byte[] getBytes(){
		return bytes;
	}

}
