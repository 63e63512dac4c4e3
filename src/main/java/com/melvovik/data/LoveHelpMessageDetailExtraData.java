/*
 * Wraps a list of LoveHelpMessageDetailData that is null until set. The getter returns the stored
 * list itself, so a caller's edits change this object.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveHelpMessageDetailExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	List<LoveHelpMessageDetailData> messages;

	public List<LoveHelpMessageDetailData> getMessages() {
		return messages;
	}

	public void setMessages(List<LoveHelpMessageDetailData> messages) {
		this.messages = messages;
	}
}
