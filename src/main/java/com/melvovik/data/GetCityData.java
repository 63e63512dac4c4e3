/*
 * Serializable city record with cityId, cityName and firstChar, all stored as Strings with no
 * checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GetCityData implements Serializable {
	private static final long serialVersionUID = 1L;
	String cityId;
	String cityName;
	/**
	 * firstChar is a String rather than a char, so it may hold null, empty text or more than one
	 * character.
	 */
	String firstChar;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getFirstChar() {
		return firstChar;
	}

	public void setFirstChar(String firstChar) {
		this.firstChar = firstChar;
	}
}
