/*
 * Serializable payload of three Strings (refuseNumber, acceptedNumber, ignoreNumber) and a list of
 * MyReceivedDetialData, all in package-access fields.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class MyReceivedExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * All three are Strings, so adding them up means parsing each one and handling null or
	 * non-numeric text. Nothing ties them to the length of detailData.
	 */
	String refuseNumber;
	String acceptedNumber;
	String ignoreNumber;
	/**
	 * Null until setDetailData runs. The getter returns the stored list, so edits made to it
	 * change this object.
	 */
	List<MyReceivedDetialData> detailData;

	public String getRefuseNumber() {
		return refuseNumber;
	}

	public void setRefuseNumber(String refuseNumber) {
		this.refuseNumber = refuseNumber;
	}

	public String getAcceptedNumber() {
		return acceptedNumber;
	}

	public void setAcceptedNumber(String acceptedNumber) {
		this.acceptedNumber = acceptedNumber;
	}

	public String getIgnoreNumber() {
		return ignoreNumber;
	}

	public void setIgnoreNumber(String ignoreNumber) {
		this.ignoreNumber = ignoreNumber;
	}

	public List<MyReceivedDetialData> getDetailData() {
		return detailData;
	}

	public void setDetailData(List<MyReceivedDetialData> detailData) {
		this.detailData = detailData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
