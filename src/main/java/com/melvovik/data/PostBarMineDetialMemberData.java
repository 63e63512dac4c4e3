/*
 * Serializable holder for a single portrait string, null until setPortrait stores it, with no
 * validation.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PostBarMineDetialMemberData implements Serializable {
	private static final long serialVersionUID = 1L;

	String portrait;

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

}
