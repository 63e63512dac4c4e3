/*
 * Serializable bean with helpLoveId, number and image strings, set and read through plain
 * accessors with no validation.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GetIndexPosterWeekStarData implements Serializable {
	private static final long serialVersionUID = 1L;
	String helpLoveId;
	/**
	 * number is text, so leading zeros or non-digit characters are kept exactly as given.
	 */
	String number;
	String image;

	public String getHelpLoveId() {
		return helpLoveId;
	}

	public void setHelpLoveId(String helpLoveId) {
		this.helpLoveId = helpLoveId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
