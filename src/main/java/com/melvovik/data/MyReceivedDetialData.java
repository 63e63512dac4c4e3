/*
 * Seven String fields with plain accessors, none checked or converted.
 */
package com.melvovik.data;

import java.io.Serializable;

public class MyReceivedDetialData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * No equals or hashCode is defined, so two instances with the same inviteId still count as
	 * different objects.
	 */
	String inviteId;
	String number;
	String nickName;
	String gender;
	String portrait;
	String time;
	/**
	 * status is free text rather than an enum, so comparisons need equals, not ==. For example,
	 * "1" == new String("1") is false, though equals returns true.
	 */
	String status;

	public String getInviteId() {
		return inviteId;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
