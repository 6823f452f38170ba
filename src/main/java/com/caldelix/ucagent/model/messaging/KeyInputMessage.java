/*
 * Encodes one keyboard event as a 32-byte frame of type code 17: modifier flags as bits of byte 2,
 * the key code from byte 4 and a timestamp from byte 24. The field constructor writes the code
 * pair first, then each modifier, the key code and the timestamp. It uses the same setters callers
 * may use later, so the getters read back exactly these slots.
 */
package com.caldelix.ucagent.model.messaging;

import com.caldelix.ucagent.utils.ByteUtils;
import com.caldelix.ucagent.utils.KeyConstants;

public class KeyInputMessage extends Message implements KeyConstants {
	
	public static final byte CODE = 17;

	protected static final int INDEX_FLAGS = 2;
	protected static final int INDEX_KEY_CODE = 4;
	protected static final int INDEX_TIMESTAMP = 24;
	
	/**
	 * Control, shift and alt use flag positions 0, 1 and 2 of byte 2 while command uses position
	 * 4, so a frame with control and command pressed has positions 0 and 4 set and the others
	 * clear.
	 */
	protected static final int FLAG_CONTROL = 0;
	protected static final int FLAG_SHIFT = 1;
	protected static final int FLAG_ALT = 2;
	protected static final int FLAG_COMMAND = 4;
	
	/**
	 * Adopts the given array without copying, so later setters change the caller's buffer and
	 * getBytes returns that same array.
	 */
	KeyInputMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	KeyInputMessage(boolean controlPressed, boolean shiftPressed, boolean altPressed, boolean commandPressed, int keyCode, long timestamp){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		for (int i=0; i<bytes.length; i++)
			bytes[i] = 0;
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
		setControlPressed(controlPressed);
		setShiftPressed(shiftPressed);
		setAltPressed(altPressed);
		setCommandPressed(commandPressed);
		setKeyCode(keyCode);
		setTimestamp(timestamp);
	}
	
	public boolean getControlPressed(){
		return ByteUtils.FetchBoolean(bytes, INDEX_FLAGS, FLAG_CONTROL);
	}
	
	public void setControlPressed(boolean pressed){
		ByteUtils.Insert(pressed, bytes, INDEX_FLAGS, FLAG_CONTROL);
	}
	
	public boolean getShiftPressed(){
		return ByteUtils.FetchBoolean(bytes, INDEX_FLAGS, FLAG_SHIFT);
	}
	
	public void setShiftPressed(boolean pressed){
		ByteUtils.Insert(pressed, bytes, INDEX_FLAGS, FLAG_SHIFT);
	}
	
	public boolean getAltPressed(){
		return ByteUtils.FetchBoolean(bytes, INDEX_FLAGS, FLAG_ALT);
	}
	
	public void setAltPressed(boolean pressed){
		ByteUtils.Insert(pressed, bytes, INDEX_FLAGS, FLAG_ALT);
	}
	
	public boolean getCommandPressed(){
		return ByteUtils.FetchBoolean(bytes, INDEX_FLAGS, FLAG_COMMAND);
	}
	
	public void setCommandPressed(boolean pressed){
		ByteUtils.Insert(pressed, bytes, INDEX_FLAGS, FLAG_COMMAND);
	}
	
	public int getKeyCode(){
		return ByteUtils.FetchInt(bytes, INDEX_KEY_CODE);
	}
	
	public void setKeyCode(int value){
		ByteUtils.Insert(value, bytes, INDEX_KEY_CODE);
	}

	public long getTimestamp(){
		// Starting at byte 24 leaves exactly 8 bytes, the size of a long, before the 32-byte end.
		return ByteUtils.FetchLong(bytes, INDEX_TIMESTAMP);
	}
	
	public void setTimestamp(long value){
		ByteUtils.Insert(value, bytes, INDEX_TIMESTAMP);
	}

}
