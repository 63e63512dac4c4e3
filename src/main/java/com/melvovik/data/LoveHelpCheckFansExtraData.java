/*
 * Pairs a String state with one LoveHelpCheckFansData payload. Both start null and change only
 * through their setters, with no check linking the two.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveHelpCheckFansExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	String state;
	LoveHelpCheckFansData data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public LoveHelpCheckFansData getData() {
		return data;
	}

	public void setData(LoveHelpCheckFansData data) {
		this.data = data;
	}
}
