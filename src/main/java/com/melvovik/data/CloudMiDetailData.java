/*
 * One item in CloudMiDetailExtraData's data list, holding letterId, content, time, img, fcount,
 * rcount and isZan, all as strings.
 */
package com.melvovik.data;

import java.io.Serializable;

public class CloudMiDetailData implements Serializable {
	private static final long serialVersionUID = 1L;
	String letterId;
	String content;
	String time;
	String img;
	/**
	 * fcount and rcount are strings, so any arithmetic on them needs parsing first, and both are
	 * null when never set.
	 */
	String fcount;
	String rcount;
	String isZan;

	public String getLetterId() {
		return letterId;
	}

	public void setLetterId(String letterId) {
		this.letterId = letterId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getFcount() {
		return fcount;
	}

	public void setFcount(String fcount) {
		this.fcount = fcount;
	}

	public String getRcount() {
		return rcount;
	}

	public void setRcount(String rcount) {
		this.rcount = rcount;
	}

	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}
}
