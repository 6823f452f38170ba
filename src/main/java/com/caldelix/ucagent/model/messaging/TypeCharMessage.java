/*
 * Carries one typed character as a 32-byte frame of type code 18, with the character at byte 4 and
 * a timestamp at byte 24.
 */
package com.caldelix.ucagent.model.messaging;

import com.caldelix.ucagent.utils.ByteUtils;

public class TypeCharMessage extends Message {

	public static final byte CODE = 18;

	protected static final int INDEX_CHARACTER = 4;
	protected static final int INDEX_TIMESTAMP = 24;

	TypeCharMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}

	TypeCharMessage(char character, long timestamp){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		for (int i=0; i<bytes.length; i++)
			bytes[i] = 0;
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
		setCharacter(character);
		setTimestamp(timestamp);
	}

	public char getCharacter(){
		// Reads the slot as an int and casts it to char, which keeps only its low 16 bits.
		return (char)ByteUtils.FetchInt(bytes, INDEX_CHARACTER);
	}

	public void setCharacter(char value){
		ByteUtils.Insert(value, bytes, INDEX_CHARACTER);
	}

	public long getTimestamp(){
		return ByteUtils.FetchLong(bytes, INDEX_TIMESTAMP);
	}

	public void setTimestamp(long value){
		ByteUtils.Insert(value, bytes, INDEX_TIMESTAMP);
	}

}
