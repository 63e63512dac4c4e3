/*
 * Serializable bean with id, image, text, num and point strings, each stored and returned by plain
 * accessors without checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveActivityGoodsData implements Serializable {
	private static final long serialVersionUID = 1L;
	String id;
	String image;
	String text;
	/**
	 * num and point are text, so arithmetic on them needs parsing elsewhere; "10" must be
	 * converted before it can be added.
	 */
	String num;
	String point;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
