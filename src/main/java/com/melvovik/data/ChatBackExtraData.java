/*
 * Holds two strings, bubbleColor and chatBackground, as Serializable state; both start null and
 * are stored and returned exactly as given, with no format checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class ChatBackExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	String bubbleColor;
	String chatBackground;
	public String getBubbleColor() {
		return bubbleColor;
	}
	public void setBubbleColor(String bubbleColor) {
		this.bubbleColor = bubbleColor;
	}
	public String getChatBackground() {
		return chatBackground;
	}
	public void setChatBackground(String chatBackground) {
		this.chatBackground = chatBackground;
	}
	/**
	 * Returns the fixed version id 1L that Java serialization matches against saved instances.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
