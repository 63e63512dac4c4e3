/*
 * Five String fields with plain accessors, each null until set and stored as given. colour is a
 * String, not a numeric value, so using it as a colour needs parsing first. letterPaperId is the
 * only id-like field, but no equals or hashCode uses it.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PaperData implements Serializable {
	private static final long serialVersionUID = 1L;

	String letterPaperId;
	String thumb;
	String colour;
	String nickName;
	String portrait;

	public String getLetterPaperId() {
		return letterPaperId;
	}

	public void setLetterPaperId(String letterPaperId) {
		this.letterPaperId = letterPaperId;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getColour() {
		return colour;
	}

	public void setColour(String colour) {
		this.colour = colour;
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

}
