/*
 * Serializable holder of four String fields with pass-through accessors. Its getNickname uses a
 * lowercase n, matching SystemMessage rather than the classes that use getNickName.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TableNameData implements Serializable {
	private static final long serialVersionUID = 1L;

	String name;
	String nickname;
	String number;
	String portrait;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

}
