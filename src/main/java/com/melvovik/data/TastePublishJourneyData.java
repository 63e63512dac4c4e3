/*
 * Groups a date string and a place string with a list of TastePublishImageInfo entries.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class TastePublishJourneyData implements Serializable {
	private static final long serialVersionUID = 1L;

	String date;
	String place;
	/**
	 * lists starts null, not empty, and the setter keeps the caller's list rather than copying it.
	 */
	List<TastePublishImageInfo> lists;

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

	public List<TastePublishImageInfo> getLists() {
		return lists;
	}

	public void setLists(List<TastePublishImageInfo> lists) {
		this.lists = lists;
	}

}
