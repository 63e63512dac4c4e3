/*
 * Serializable holder pairing a memberId string with a portrait string; both start null, and the
 * setters store whatever they receive without checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PersonalInfoVisitorsData implements Serializable {
	private static final long serialVersionUID = 1L;

	String memberId;
	String portrait;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

}
