package com.caldelix.ucagent.utils;

/**
 * The key codes of the key messages, which are java.awt.event.KeyEvent virtual key codes.
 */
public interface KeyConstants {
}
