/*
 * Serializable bean of eight strings, an int index and a boolean flag, each with a getter and
 * setter that store values unchecked.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TasteSceneryTravelDetailImgData implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String imageUrl;
	String description;
	String date;
	String place;
	/**
	 * imgZan, imgReview and zan are Strings, so any numeric use needs parsing by the caller.
	 */
	String imgZan;
	String imgReview;
	String zan;
	/**
	 * index starts at 0 and is not bounds-checked, so a value of 0 cannot be told apart from an
	 * unset one.
	 */
	int index;
	/**
	 * flag starts false and is read through isFlag.
	 */
	boolean flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getImgZan() {
		return imgZan;
	}

	public void setImgZan(String imgZan) {
		this.imgZan = imgZan;
	}

	public String getImgReview() {
		return imgReview;
	}

	public void setImgReview(String imgReview) {
		this.imgReview = imgReview;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
