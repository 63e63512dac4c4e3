/*
 * Serializable bean with number, nickName, portrait and challenger2Vote strings, stored and
 * returned by plain accessors.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveChallenger2Data implements Serializable {
	private static final long serialVersionUID = 1L;
	String number;
	String nickName;
	String portrait;
	/**
	 * Held as text like the other fields, so a value such as "3" needs parsing before numeric
	 * comparison with challenger1Vote values.
	 */
	String challenger2Vote;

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

	public String getChallenger2Vote() {
		return challenger2Vote;
	}

	public void setChallenger2Vote(String challenger2Vote) {
		this.challenger2Vote = challenger2Vote;
	}
}
