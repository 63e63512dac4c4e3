/*
 * Serializable entry with id, nickName, portrait, content, image and time strings; it is the
 * element type of GetMyCenterHaoExtraData.data.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GetMyCenterHaoData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All six fields are Strings with package access, so classes in the same package can set them
	 * without going through the setters.
	 */
	String id;
	String nickName;
	String portrait;
	String content;
	String image;
	String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
