/*
 * Serializable bean of seven String fields for one entry, each with a getter and setter that pass
 * the reference through unchanged; all start null.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PrivateMessageData implements Serializable {
	private static final long serialVersionUID = 1L;

	String messageId;
	String point;
	String number;
	String nickName;
	String portrait;
	/**
	 * state and time are free text here: no format or allowed set of values is enforced, so any
	 * parsing or comparison happens in callers.
	 */
	String state;
	String time;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
