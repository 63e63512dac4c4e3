/*
 * Serializable bean with five String fields and two boolean flags, all exposed through plain
 * getters and setters.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GetMyBusinessData implements Serializable {
	private static final long serialVersionUID = 1L;
	String memberId;
	String number;
	String nickName;
	String portrait;
	/**
	 * isFriend is a String, unlike flag and mark, so its accessor is getIsFriend rather than an
	 * is-prefixed boolean getter.
	 */
	String isFriend;
	/**
	 * Both booleans default to false until set; their getters use the is prefix, so JavaBeans
	 * tools see properties named flag and mark.
	 */
	boolean flag;
	boolean mark;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}
}
