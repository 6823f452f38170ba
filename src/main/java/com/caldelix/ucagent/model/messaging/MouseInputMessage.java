/*
 * Encodes one mouse state as a 32-byte frame of type code 16: button flags in byte 2, X and Y
 * coordinates from bytes 4 and 8, a wheel offset from byte 12 and a timestamp from byte 24. The
 * field constructor writes the code pair and then every field through the public setters. The
 * getters read the same offsets back.
 */
package com.caldelix.ucagent.model.messaging;

import com.caldelix.ucagent.utils.ByteUtils;

public class MouseInputMessage extends Message {

	public static final byte CODE = 16;
	
	protected static final int INDEX_FLAGS = 2;
	/**
	 * Offsets 4, 8 and 12 are four apart, the size of an int, so the X, Y and wheel slots sit back
	 * to back, and bytes 16 to 23 stay untouched before the timestamp.
	 */
	protected static final int INDEX_COORD_X = 4;
	protected static final int INDEX_COORD_Y = 8;
	protected static final int INDEX_WHEEL = 12;
	protected static final int INDEX_TIMESTAMP = 24;
	
	protected static final int FLAG_BUTTON_1 = 0;
	protected static final int FLAG_BUTTON_2 = 1;
	protected static final int FLAG_BUTTON_3 = 2;
	protected static final int FLAG_ABSOLUTE_COORDS = 7;
	
	/**
	 * MessageManager.parse calls this only after checking that bytes 0 and 1 both equal 16, so
	 * rewriting them changes nothing for parsed input; the array is kept by reference and later
	 * setters modify it.
	 */
	MouseInputMessage(byte[] bytes){
		super();
		this.bytes = bytes;
		this.bytes[INDEX_CODE] = CODE;
		this.bytes[INDEX_CODE_MIRROR] = CODE;
	}
	
	MouseInputMessage(boolean button1, boolean button2, boolean button3, int coordinateX, int coordinateY, int wheelOffset, long timestamp){
		super();
		bytes = new byte[MESSAGE_LENGTH];
		for (int i=0; i<bytes.length; i++)
			bytes[i] = 0;
		bytes[INDEX_CODE] = CODE;
		bytes[INDEX_CODE_MIRROR] = CODE;
		setButton1(button1);
		setButton2(button2);
		setButton3(button3);
		setCoordinateX(coordinateX);
		setCoordinateY(coordinateY);
		setWheelOffset(wheelOffset);
		setTimestamp(timestamp);
	}
	
	public boolean getButton1(){
		return ByteUtils.FetchBoolean(bytes, INDEX_FLAGS, FLAG_BUTTON_1);
	}
	
	public void setButton1(boolean pressed){
		ByteUtils.Insert(pressed, bytes, INDEX_FLAGS, FLAG_BUTTON_1);
	}
	
	public boolean getButton2(){
		return ByteUtils.FetchBoolean(bytes, INDEX_FLAGS, FLAG_BUTTON_2);
	}
	
	public void setButton2(boolean pressed){
		ByteUtils.Insert(pressed, bytes, INDEX_FLAGS, FLAG_BUTTON_2);
	}
	
	public boolean getButton3(){
		return ByteUtils.FetchBoolean(bytes, INDEX_FLAGS, FLAG_BUTTON_3);
	}
	
	public void setButton3(boolean pressed){
		ByteUtils.Insert(pressed, bytes, INDEX_FLAGS, FLAG_BUTTON_3);
	}
	
	public int getCoordinateX(){
		return ByteUtils.FetchInt(bytes, INDEX_COORD_X);
	}
	
	public void setCoordinateX(int value){
		ByteUtils.Insert(value, bytes, INDEX_COORD_X);
	}
	
	public int getCoordinateY(){
		return ByteUtils.FetchInt(bytes, INDEX_COORD_Y);
	}
	
	public void setCoordinateY(int value){
		ByteUtils.Insert(value, bytes, INDEX_COORD_Y);
	}
	
	public int getWheelOffset(){
		return ByteUtils.FetchInt(bytes, INDEX_WHEEL);
	}
	
	public void setWheelOffset(int value){
		ByteUtils.Insert(value, bytes, INDEX_WHEEL);
	}
	
	public long getTimestamp(){
		return ByteUtils.FetchLong(bytes, INDEX_TIMESTAMP);
	}
	
	public void setTimestamp(long value){
		ByteUtils.Insert(value, bytes, INDEX_TIMESTAMP);
	}

}
