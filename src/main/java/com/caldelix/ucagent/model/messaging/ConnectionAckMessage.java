/*
 * Answers a connection request with a 32-byte frame of type code 4 that carries a port from byte
 * 4, an authentication-required flag at bit 0 of byte 2, a public key in bytes 8 to 15 and an
 * authentication name in bytes 16 to 31. The port-only constructor sets just the port. The
 * two-argument one sets the port, then the flag, then the name, and finally fills the key slot.
 */
package com.caldelix.ucagent.model.messaging;

import com.caldelix.ucagent.utils.ByteUtils;
import com.caldelix.ucagent.utils.CryptographicUtils;

public class ConnectionAckMessage extends Message {

	public static final byte CODE = 4;
	
	protected static final int INDEX_FLAGS = 2;
	protected static final int INDEX_PORT = 4;
	protected static final int INDEX_PUBLIC_KEY_START = 8;
	protected static final int INDEX_PUBLIC_KEY_FINISH = 15;
	protected static final int INDEX_AUTHENTICATION_NAME_START = 16;
	protected static final int INDEX_AUTHENTICATION_NAME_FINISH = 31;
	
	protected static final int FLAG_AUTHENTICATION_REQUIRED = 0; 

	/**
	 * MessageManager.parse calls this only after checking that bytes 0 and 1 both equal 4, so
	 * rewriting them changes nothing for parsed input; the array is kept by reference.
	 */
	ConnectionAckMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	ConnectionAckMessage(int port){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
		setPort(port);
	}
	
	ConnectionAckMessage(int port, String authenticationName){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
		setPort(port);
		setAuthenticationRequired(true);
		setAuthenticationName(authenticationName);
		generatePublicKey();
	}
	
	public int getPort(){
		return ByteUtils.FetchInt(bytes, INDEX_PORT);
	}
	
	public void setPort(int value){
		ByteUtils.Insert(value, bytes, INDEX_PORT);
	}
	
	public boolean getAuthenticationRequired(){
		return ByteUtils.FetchBoolean(bytes, INDEX_FLAGS, FLAG_AUTHENTICATION_REQUIRED);
	}
	
	public void setAuthenticationRequired(boolean required){
		ByteUtils.Insert(required, bytes, INDEX_FLAGS, FLAG_AUTHENTICATION_REQUIRED);
	}
	
	public String getAuthenticationName(){
		return ByteUtils.FetchString(bytes, INDEX_AUTHENTICATION_NAME_START, INDEX_AUTHENTICATION_NAME_FINISH);
	}
	
	public void setAuthenticationName(String value){
		ByteUtils.Insert(value, bytes, INDEX_AUTHENTICATION_NAME_START, INDEX_AUTHENTICATION_NAME_FINISH);
	}
	
	public byte[] getPublicKey(){
		// 15 - 8 + 1 = 8 bytes, the same count that generatePublicKey passes to generateKey.
		return ByteUtils.FetchByteArray(bytes, INDEX_PUBLIC_KEY_START, INDEX_PUBLIC_KEY_FINISH - INDEX_PUBLIC_KEY_START + 1);
	}
	
	public void setPublicKey(byte[] value){
		ByteUtils.Insert(value, bytes, INDEX_PUBLIC_KEY_START);
	}
	
	public void generatePublicKey(){
		setPublicKey(CryptographicUtils.generateKey(8));
	}

}
