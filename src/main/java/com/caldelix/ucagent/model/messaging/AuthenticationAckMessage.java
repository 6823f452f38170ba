/*
 * Wraps a 32-byte frame of type code 6 whose only payload is a pass/fail flag at bit 0 of byte 12,
 * which MessageManager fills through setAuthenticationPassed after the no-argument constructor.
 */
package com.caldelix.ucagent.model.messaging;

import com.caldelix.ucagent.utils.ByteUtils;

public class AuthenticationAckMessage extends Message {

	
	
	public static final byte CODE = 6;

	protected static final int INDEX_ANSWER = 12;

	protected static final int FLAG_ANSWER = 0; 
	
	/**
	 * Keeps the given array rather than copying it, so setters write into the caller's buffer.
	 */
	AuthenticationAckMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	AuthenticationAckMessage(){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	public boolean getAuthenticationPassed(){
		return ByteUtils.FetchBoolean(bytes, INDEX_ANSWER, FLAG_ANSWER);
	}
	
	public void setAuthenticationPassed(boolean passed){
		ByteUtils.Insert(passed, bytes, INDEX_ANSWER, FLAG_ANSWER);
	}

}
