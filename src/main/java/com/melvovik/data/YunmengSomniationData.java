/*
 * Serializable value object for one posted entry: ids, author details, time, dream text and two
 * string lists. All values are stored and returned by reference, with no copying or validation,
 * and every field is null until it is set.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class YunmengSomniationData implements Serializable {
	private static final long serialVersionUID = 1L;

	String somniationId;
	String number;
	String nickName;
	String portrait;
	String time;
	String dream;
	/**
	 * img and picturesize are separate lists and nothing here ties them together. Any pairing by
	 * index, or any check that their lengths match, is left to the code that fills and reads them.
	 */
	List<String> img;
	List<String> picturesize;

	public String getSomniationId() {
		return somniationId;
	}

	public void setSomniationId(String somniationId) {
		this.somniationId = somniationId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public List<String> getPicturesize() {
		return picturesize;
	}

	public void setPicturesize(List<String> picturesize) {
		this.picturesize = picturesize;
	}

}
