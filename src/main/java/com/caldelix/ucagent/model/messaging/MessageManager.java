package com.caldelix.ucagent.model.messaging;

public final class MessageManager {

	
	
	
	/**
	 * Identifies the message by byte 0 and accepts it only if byte 1 holds the same code. Returns
	 * null for a mismatch or for an unknown code, including Message.CODE 0. Throws if the array is
	 * null or shorter than 2 bytes. The length is not checked against MESSAGE_LENGTH. The returned
	 * message wraps this array without copying, so later writes to the array change the message,
	 * and getBytes hands back the same array.
	 */
	public static final Message parse(byte[] bytes){
		if (bytes[Message.INDEX_CODE] == MouseInputMessage.CODE){
			// A mismatched mirror returns null at once instead of trying the remaining codes. The
			// codes are distinct, so the order of the checks does not change the result.
			if (bytes[Message.INDEX_CODE_MIRROR] != MouseInputMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new MouseInputMessage(bytes);
		}
		
		if (bytes[Message.INDEX_CODE] == TypeCharMessage.CODE){
			if (bytes[Message.INDEX_CODE_MIRROR] != TypeCharMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new TypeCharMessage(bytes);
		}
		
		if (bytes[Message.INDEX_CODE] == KeyInputMessage.CODE){
			if (bytes[Message.INDEX_CODE_MIRROR] != KeyInputMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new KeyInputMessage(bytes);
		}
		
		if (bytes[Message.INDEX_CODE] == DiscoveryMessage.CODE){
			if (bytes[Message.INDEX_CODE_MIRROR] != DiscoveryMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new DiscoveryMessage(bytes);
		}
		
		if (bytes[Message.INDEX_CODE] == DiscoveryAckMessage.CODE){
			if (bytes[Message.INDEX_CODE_MIRROR] != DiscoveryAckMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new DiscoveryAckMessage(bytes);
		}
		
		if (bytes[Message.INDEX_CODE] == ConnectionMessage.CODE){
			if (bytes[Message.INDEX_CODE_MIRROR] != ConnectionMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new ConnectionMessage(bytes);
		}
		
		if (bytes[Message.INDEX_CODE] == ConnectionAckMessage.CODE){
			if (bytes[Message.INDEX_CODE_MIRROR] != ConnectionAckMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new ConnectionAckMessage(bytes);
		}
		
		if (bytes[Message.INDEX_CODE] == AuthenticationMessage.CODE){
			if (bytes[Message.INDEX_CODE_MIRROR] != AuthenticationMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new AuthenticationMessage(bytes);
		}
		
		if (bytes[Message.INDEX_CODE] == AuthenticationAckMessage.CODE){
			if (bytes[Message.INDEX_CODE_MIRROR] != AuthenticationAckMessage.CODE)
				return null; // The data corresponds to a message, but is corrupted.
			return new AuthenticationAckMessage(bytes);
		}
		
		return null; // The data does not correspond to any message
	}
	
	public final static Message getDiscoveryMessage(){
		return new DiscoveryMessage();
	}
	
	public final static Message getDiscoveryAckMessage(String name){
		return new DiscoveryAckMessage(name);
	}
	
	public final static Message getConnectionMessage(){
		return new ConnectionMessage();
	}
	
	public final static Message getConnectionAckMessage(int port){
		return new ConnectionAckMessage(port);
	}
	
	public final static Message getConnectionAckMessage(int port, String authenticationName){
		return new ConnectionAckMessage(port, authenticationName);
	}
	
	/**
	 * The hash is written after construction and must fit the 20-byte field.
	 */
	public final static Message getAuthenticationMessage(byte[] keyHash){
		AuthenticationMessage msg = new AuthenticationMessage();
		msg.setKeyHash(keyHash);
		return msg;
	}
	
	public final static Message getAuthenticationAckMessage(boolean passed){
		AuthenticationAckMessage msg = new AuthenticationAckMessage();
		msg.setAuthenticationPassed(passed);
		return msg;
	}
	
	public final static Message getMouseInputMessage(boolean button1, boolean button2, boolean button3, int coordinateX, int coordinateY, int wheelOffset, long timestamp){
		return new MouseInputMessage(button1, button2, button3, coordinateX, coordinateY, wheelOffset, timestamp);
	}
	
	public final static Message getKeyInputMessage(boolean controlPressed, boolean shiftPressed, boolean altPressed, boolean commandPressed, int keyCode, long timestamp){
		return new KeyInputMessage(controlPressed, shiftPressed, altPressed, commandPressed, keyCode, timestamp);
	}
	
	public final static Message getTypeCharMessage(char character, long timestamp){
		return new TypeCharMessage(character, timestamp);
	}
	
}
