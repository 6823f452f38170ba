/*
 * Replies to discovery with a 32-byte frame of type code 2 holding a name in bytes 16 through 31,
 * which the name constructor writes through setName.
 */
package com.caldelix.ucagent.model.messaging;

import com.caldelix.ucagent.utils.ByteUtils;

public class DiscoveryAckMessage extends Message {

	public static final byte CODE = 2;
	public static final String DEFAULT_NAME = "<undefined>";
	public static final String CHARS_ENCODING = "UTF-8";
	
	private final static int INDEX_NAME_START = 16;
	private final static int INDEX_NAME_FINISH = 31;
	
	DiscoveryAckMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	DiscoveryAckMessage(String name){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
		setName(name);
	}
	
	public String getName(){
		// Reads back the same span, bytes 16 to 31, that setName writes to.
		return ByteUtils.FetchString(bytes, INDEX_NAME_START, INDEX_NAME_FINISH);
	}
	
	public void setName(String name){
		ByteUtils.Insert(name, bytes, INDEX_NAME_START, INDEX_NAME_FINISH);
	}

}
