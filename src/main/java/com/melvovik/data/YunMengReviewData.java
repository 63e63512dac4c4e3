/*
 * Serializable value object for one review entry: nickname, portrait, time and content. All four
 * are strings, kept exactly as set, with no parsing or checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class YunMengReviewData implements Serializable {
	private static final long serialVersionUID = 1L;

	String nickName;
	String portrait;
	/**
	 * Kept as text, so nothing here parses, validates or orders entries by it.
	 */
	String time;
	String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
