/*
 * One entry of five String fields, all null until set and stored exactly as given. time is text,
 * so sorting entries by it matches time order only if every value uses the same fixed-width
 * format.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveHelpMessageDetailData implements Serializable {
	private static final long serialVersionUID = 1L;
	String messageId;
	String number;
	String portrait;
	String content;
	String time;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
