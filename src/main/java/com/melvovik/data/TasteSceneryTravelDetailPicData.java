/*
 * Serializable holder of id, place and images strings with an int indexflag and a boolean flag.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TasteSceneryTravelDetailPicData implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String place;
	/**
	 * images is a single String, unlike the List of image strings in TasteSceneryTravelData.
	 */
	String images;
	/**
	 * indexflag starts at 0, and flag starts false.
	 */
	int indexflag;
	boolean flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public int getIndexflag() {
		return indexflag;
	}

	public void setIndexflag(int indexflag) {
		this.indexflag = indexflag;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
