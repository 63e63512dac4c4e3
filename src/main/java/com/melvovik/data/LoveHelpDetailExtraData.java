/*
 * Pairs a count, kept as a String, with one LoveHelpDetailData. count is private, while helpLove
 * has package access.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveHelpDetailExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Callers needing a number must parse this themselves and handle null or non-numeric text.
	 */
	private String count;
	LoveHelpDetailData helpLove;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public LoveHelpDetailData getHelpLove() {
		return helpLove;
	}

	public void setHelpLove(LoveHelpDetailData helpLove) {
		this.helpLove = helpLove;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
