/*
 * Holds one post's detail as a serializable bean: the author's id, number, nickname and portrait,
 * the text, image and time, an int like flag, three counts and the list of likes. Each accessor
 * only reads or writes its field.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class DynamicDetailData implements Serializable {
	/**
	 * Kept fixed so that a serialized copy still reads back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	String id;
	String number;
	String nickName;
	String portrait;
	String content;
	String image;
	String time;
	int isZan;
	int favorCount;
	int forCount;
	int colCount;
	/**
	 * Serializing this object succeeds only if the list object and every element in it are
	 * serializable.
	 */
	List<DynamicZanData> zan;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getIsZan() {
		return isZan;
	}

	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public int getForCount() {
		return forCount;
	}

	public int getColCount() {
		return colCount;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<DynamicZanData> getZan() {
		return zan;
	}

	public void setZan(List<DynamicZanData> zan) {
		this.zan = zan;
	}
}
