/*
 * Serializable bean of ten String fields and a list of JourneyData, each with a getter and setter
 * that pass the reference through. Its text fields mirror TastePublishTableData's, but id and
 * journeyid are spelled differently there, so copying between the two cannot rely on identical
 * names.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class TasteTraveData implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	/**
	 * Lowercase journeyid yields getJourneyid and setJourneyid, not getJourneyId.
	 */
	String journeyid;
	String title;
	String period;
	String sort;
	String tourismStrategy;
	String coverPicture;
	String flowPicture;
	String nickName;
	String number;
	/**
	 * pictureList starts null. getPictureList returns the stored list itself, so callers that
	 * modify it change this object, and the setter takes no copy either.
	 */
	List<JourneyData> pictureList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJourneyid() {
		return journeyid;
	}

	public void setJourneyid(String journeyid) {
		this.journeyid = journeyid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTourismStrategy() {
		return tourismStrategy;
	}

	public void setTourismStrategy(String tourismStrategy) {
		this.tourismStrategy = tourismStrategy;
	}

	public String getCoverPicture() {
		return coverPicture;
	}

	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}

	public String getFlowPicture() {
		return flowPicture;
	}

	public void setFlowPicture(String flowPicture) {
		this.flowPicture = flowPicture;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public List<JourneyData> getPictureList() {
		return pictureList;
	}

	public void setPictureList(List<JourneyData> pictureList) {
		this.pictureList = pictureList;
	}

}
