/*
 * Serializable bean of ten String fields and one int flag, each with a getter and setter that pass
 * values through. Its fields match TasteTraveData's except that it has flag where TasteTraveData
 * has pictureList, and journeyId is camel-cased here but journeyid there.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TastePublishTableData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The all-caps name gives the accessors getID and setID; under JavaBeans rules the property
	 * name stays ID, not id, so name-based mappers see a different key than TasteTraveData's id.
	 */
	String ID;
	String title;
	String period;
	String sort;
	String flowPicture;
	String tourismStrategy;
	String coverPicture;
	String nickName;
	String number;
	String journeyId;
	/**
	 * flag defaults to 0 and takes any int.
	 */
	int flag;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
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

	public String getFlowPicture() {
		return flowPicture;
	}

	public void setFlowPicture(String flowPicture) {
		this.flowPicture = flowPicture;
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

	public String getJourneyId() {
		return journeyId;
	}

	public void setJourneyId(String journeyId) {
		this.journeyId = journeyId;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
