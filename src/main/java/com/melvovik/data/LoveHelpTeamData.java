/*
 * Five String fields plus a picturesize list of Strings, all null until set. Each picturesize
 * element is text, so numeric use needs parsing, and nothing here ties that list's length to
 * image. The list getter returns the stored list itself, so callers that modify it change this
 * object.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveHelpTeamData implements Serializable {
	private static final long serialVersionUID = 1L;
	String helpLoveId;
	String memberId;
	String number;
	String type;
	String image;
	List<String> picturesize;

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public List<String> getPicturesize() {
		return picturesize;
	}

	public void setPicturesize(List<String> picturesize) {
		this.picturesize = picturesize;
	}
}
