/*
 * Serializable entry with five String fields; it is the element type of
 * GetMyCenterLoveExtraData.data, and its accessors do no checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GetMyCenterLoveData implements Serializable {
	private static final long serialVersionUID = 1L;
	String helpLoveId;
	String memberId;
	/**
	 * type and picturesize are text, so any parsing of them into numbers or categories happens
	 * outside this class.
	 */
	String type;
	String image;
	String picturesize;

	public String getHelpLoveId() {
		return helpLoveId;
	}

	public void setHelpLoveId(String helpLoveId) {
		this.helpLoveId = helpLoveId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPicturesize() {
		return picturesize;
	}

	public void setPicturesize(String picturesize) {
		this.picturesize = picturesize;
	}
}
