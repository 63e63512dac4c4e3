/*
 * Serializable bean of five strings, a list of image strings and an int flag, with pass-through
 * accessors.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class TasteSceneryTravelData implements Serializable {
	private static final long serialVersionUID = 1L;

	String tasteSceneryId;
	String title;
	String memberName;
	String portrait;
	String time;
	/**
	 * image starts null rather than empty, and getImage returns the stored list itself, so a
	 * caller adding to it changes this object.
	 */
	List<String> image;
	/**
	 * flag is an int here but a boolean in the TasteSceneryTravelDetail types, so values do not
	 * carry across without conversion.
	 */
	int flag;

	public String getTasteSceneryId() {
		return tasteSceneryId;
	}

	public void setTasteSceneryId(String tasteSceneryId) {
		this.tasteSceneryId = tasteSceneryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
