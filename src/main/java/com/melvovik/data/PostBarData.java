/*
 * Serializable bean of eight String fields, each with a plain getter and setter that store and
 * return the reference unchanged. Every field starts null and nothing is validated.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PostBarData implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String zoneName;
	String img;
	String description;
	/**
	 * num and tieNum are text, not numbers, so any arithmetic or sorting by them needs the caller
	 * to parse first.
	 */
	String num;
	String tieNum;
	/**
	 * isMember is a String rather than a boolean, and no accepted values are checked here.
	 */
	String isMember;
	String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTieNum() {
		return tieNum;
	}

	public void setTieNum(String tieNum) {
		this.tieNum = tieNum;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
