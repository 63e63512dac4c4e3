/*
 * Serializable bean holding begin and end place and date strings, keyed by tasteSceneryId, plus a
 * boolean flag. The dates are text, so nothing here checks that the end follows the begin.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TasteSceneryTravelDetailData implements Serializable {
	private static final long serialVersionUID = 1L;

	String tasteSceneryId;
	String beginPlace;
	String beginDate;
	String endPlace;
	String endDate;
	boolean flag;

	public String getTasteSceneryId() {
		return tasteSceneryId;
	}

	public void setTasteSceneryId(String tasteSceneryId) {
		this.tasteSceneryId = tasteSceneryId;
	}

	public String getBeginPlace() {
		return beginPlace;
	}

	public void setBeginPlace(String beginPlace) {
		this.beginPlace = beginPlace;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * The boolean uses an is-prefixed getter, so JavaBeans tools see a property named flag that
	 * starts false.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
