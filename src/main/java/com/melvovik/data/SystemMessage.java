/*
 * Serializable bean of ten String fields and one int, each with a getter and setter that store and
 * return the value as given. Strings start null and newFlag starts at 0. The lowercase names
 * nickname, actiontype, apptype and detailid give accessors such as getNickname, unlike
 * getNickName in PrivateMessageData, so code that maps by name must match each class exactly.
 */
package com.melvovik.data;

import java.io.Serializable;

public class SystemMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	String messageId;
	String actiontype;
	String apptype;
	String detailid;
	String number;
	String nickname;
	String portrait;
	String body;
	String other;
	String time;
	/**
	 * newFlag is an int with no range check; any value, including a negative one, is stored.
	 */
	int newFlag;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public String getDetailid() {
		return detailid;
	}

	public void setDetailid(String detailid) {
		this.detailid = detailid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getNewFlag() {
		return newFlag;
	}

	public void setNewFlag(int newFlag) {
		this.newFlag = newFlag;
	}

}
