/*
 * Serializable bean with five String fields and two lists, one of ImageInfo and one of
 * TastePublishImageInfo; accessors store and return references unchanged.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class JourneyData implements Serializable {
	private static final long serialVersionUID = 1L;
	String id;
	String journeyId;
	String photoId;
	String date;
	String place;
	/**
	 * Both lists start null and are kept by reference, so changes made to the list given to a
	 * setter show up through the getter.
	 */
	List<ImageInfo> pictureList;
	/**
	 * For Java serialization to succeed, the list objects and their elements must also be
	 * serializable; ImageInfo is.
	 */
	List<TastePublishImageInfo> lists;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJourneyId() {
		return journeyId;
	}

	public void setJourneyId(String journeyId) {
		this.journeyId = journeyId;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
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

	public List<ImageInfo> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<ImageInfo> pictureList) {
		this.pictureList = pictureList;
	}

	public List<TastePublishImageInfo> getLists() {
		return lists;
	}

	public void setLists(List<TastePublishImageInfo> lists) {
		this.lists = lists;
	}
}
