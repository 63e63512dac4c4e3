/*
 * One review held inline in a DynamicData entry's reviews list; it has DynamicReviewData's fields
 * except id.
 */
package com.melvovik.data;

import java.io.Serializable;

public class DynamicReviewSub implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Without an id, an entry can only be matched to a full DynamicReviewData by comparing its
	 * other fields, such as number and time.
	 */
	String number;
	String person;
	String nickName;
	String nickNameP;
	String portrait;
	String content;
	String time;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickNameP() {
		return nickNameP;
	}

	public void setNickNameP(String nickNameP) {
		this.nickNameP = nickNameP;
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
