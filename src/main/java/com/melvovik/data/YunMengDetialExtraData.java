/*
 * Serializable bean of eight String fields and a List of image strings, each with a getter and
 * setter that store and return values unchanged.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class YunMengDetialExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	String nickName;
	String portrait;
	String time;
	String name;
	String dream;
	/**
	 * img starts null, not empty, and is kept by reference, so edits through getImg affect this
	 * object.
	 */
	List<String> img;
	/**
	 * zanCount and review are text, and isZan is a String rather than a boolean; nothing here
	 * checks their values.
	 */
	String zanCount;
	String review;
	String isZan;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDream() {
		return dream;
	}

	public void setDream(String dream) {
		this.dream = dream;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getZanCount() {
		return zanCount;
	}

	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}

}
