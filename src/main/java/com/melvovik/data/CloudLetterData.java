/*
 * One entry in a cloud letter list, carrying letter and parent ids, member id, type,
 * anonymousFlag, the sender's nick name and portrait, title, content, time, img and thumb strings,
 * and a picturesize list. It is the element type of CloudLetterExrtaData's data list.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class CloudLetterData implements Serializable {
	private static final long serialVersionUID = 1L;
	String letterId;
	/**
	 * parentId is a plain string and is never looked up against letterId here, so any tree of
	 * letters must be built by the caller.
	 */
	String parentId;
	String memberId;
	String type;
	/**
	 * anonymousFlag is a string, not a boolean, so callers decide which text counts as set;
	 * nickName and portrait are stored whatever its value.
	 */
	String anonymousFlag;
	String nickName;
	String portrait;
	String title;
	String content;
	String time;
	String img;
	String thumb;
	/**
	 * picturesize holds strings, not numbers, and getPicturesize returns the stored list itself
	 * rather than a copy.
	 */
	List<String> picturesize;

	public String getLetterId() {
		return letterId;
	}

	public void setLetterId(String letterId) {
		this.letterId = letterId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAnonymousFlag() {
		return anonymousFlag;
	}

	public void setAnonymousFlag(String anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public List<String> getPicturesize() {
		return picturesize;
	}

	public void setPicturesize(List<String> picturesize) {
		this.picturesize = picturesize;
	}
}
