/*
 * Adds a single messageId String to BaseResponse; it stays null until setMessageId is called.
 */
package com.melvovik.data;

public class LoveHelpSendMessageResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	String messageId;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
