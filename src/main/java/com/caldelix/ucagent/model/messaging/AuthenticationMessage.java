/*
 * Wraps a 32-byte frame of type code 5 carrying a key hash in bytes 12 through 31, which
 * MessageManager writes with setKeyHash right after the no-argument constructor.
 */
package com.caldelix.ucagent.model.messaging;

import com.caldelix.ucagent.utils.ByteUtils;

public class AuthenticationMessage extends Message {

	
	
	public static final byte CODE = 5;
	
	protected static final int INDEX_KEY_HASH_START = 12;
	protected static final int INDEX_KEY_HASH_FINISH = 31;

	AuthenticationMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	AuthenticationMessage(){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	public byte[] getKeyHash(){
		// Length is 31 - 12 + 1 = 20 bytes, the whole rest of the frame from byte 12.
		return ByteUtils.FetchByteArray(bytes, INDEX_KEY_HASH_START, INDEX_KEY_HASH_FINISH - INDEX_KEY_HASH_START + 1);
	}
	
	public void setKeyHash(byte[] value){
		ByteUtils.Insert(value, bytes, INDEX_KEY_HASH_START);
	}

}
