/*
 * Five String fields with plain accessors and no checks. nickName and memberName are stored
 * separately, so code showing a name must choose one and handle either being null. gender is free
 * text, not an enum, so any value is accepted.
 */
package com.melvovik.data;

import java.io.Serializable;

public class MessageFriendData implements Serializable {
	private static final long serialVersionUID = 1L;

	String number;
	String nickName;
	String memberName;
	String gender;
	String portrait;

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

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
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

}
