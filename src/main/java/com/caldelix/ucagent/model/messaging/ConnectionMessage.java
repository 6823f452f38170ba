/*
 * Carries no payload: a 32-byte frame holding only type code 3 in byte 0 and its mirror in byte 1.
 */
package com.caldelix.ucagent.model.messaging;

public class ConnectionMessage extends Message {

	public static final byte CODE = 3;
	
	
	ConnectionMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	ConnectionMessage(){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
	}

}
