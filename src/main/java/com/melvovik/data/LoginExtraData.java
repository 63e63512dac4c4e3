/*
 * Serializable bean with four String fields and a nested PersonalInfoExtraData, all set and read
 * through plain accessors.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoginExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	String number;
	String portrait;
	/**
	 * fullData is a String, not a boolean, so whatever text is set is returned unchanged.
	 */
	String fullData;
	String server_time;
	/**
	 * The nested object is held by reference; for Java serialization to succeed it must itself be
	 * serializable when non-null.
	 */
	PersonalInfoExtraData personalData;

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

	public String getFullData() {
		return fullData;
	}

	public void setFullData(String fullData) {
		this.fullData = fullData;
	}

	public String getServer_time() {
		return server_time;
	}

	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}

	public PersonalInfoExtraData getPersonalData() {
		return personalData;
	}

	public void setPersonalData(PersonalInfoExtraData personalData) {
		this.personalData = personalData;
	}
}
