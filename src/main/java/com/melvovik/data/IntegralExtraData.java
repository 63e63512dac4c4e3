/*
 * Holds four string values, totalPoint, dayPoint, dayHour and hourPoint, as Serializable state,
 * with no checks on them and nothing linking them.
 */
package com.melvovik.data;

import java.io.Serializable;

public class IntegralExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All four are Strings, so arithmetic on them needs parsing first; Integer.parseInt, for one,
	 * throws NumberFormatException on null or non-numeric text.
	 */
	String totalPoint;
	String dayPoint;
	String dayHour;
	String hourPoint;

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getDayPoint() {
		return dayPoint;
	}

	public void setDayPoint(String dayPoint) {
		this.dayPoint = dayPoint;
	}

	public String getDayHour() {
		return dayHour;
	}

	public void setDayHour(String dayHour) {
		this.dayHour = dayHour;
	}

	public String getHourPoint() {
		return hourPoint;
	}

	public void setHourPoint(String hourPoint) {
		this.hourPoint = hourPoint;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
