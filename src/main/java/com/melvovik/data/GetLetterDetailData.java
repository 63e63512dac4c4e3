/*
 * Serializable bean of eight String fields, from memberId through time, whose accessors only store
 * and return references without checks or conversion.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GetLetterDetailData implements Serializable {
	private static final long serialVersionUID = 1L;
	String memberId;
	String nickName;
	String portrait;
	/**
	 * title and contentTitle are separate fields; setting one leaves the other untouched, so each
	 * must be filled on its own.
	 */
	String title;
	String contentTitle;
	String content;
	String img;
	/**
	 * time is kept as text with no format imposed here, so ordering or comparing values is left to
	 * callers.
	 */
	String time;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
