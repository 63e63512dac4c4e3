/*
 * Serializable bean of five String fields with pass-through accessors. It carries an id, a
 * journeyId and a photoId, all plain strings with no check that they refer to anything.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TasteJourneyTableData implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String journeyId;
	String place;
	/**
	 * date is text in whatever format the caller supplies.
	 */
	String date;
	String photoId;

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

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

}
