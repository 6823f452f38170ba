/*
 * A payload-free 32-byte probe frame with type code 1 in bytes 0 and 1; MessageManager.parse
 * rebuilds it from received bytes when both bytes match.
 */
package com.caldelix.ucagent.model.messaging;

public class DiscoveryMessage extends Message {

	public static final byte CODE = 1;
	public static final String DEFAULT_NAME = "<undefined>";
	public static final String CHARS_ENCODING = "UTF-8";
	
	DiscoveryMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	DiscoveryMessage(){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
}
