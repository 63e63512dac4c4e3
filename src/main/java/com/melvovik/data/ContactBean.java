/*
 * Serializable contact record holding desplayName, phone number, sort key, photo id, lookup key,
 * status and number.
 */
package com.melvovik.data;

import java.io.Serializable;

public class ContactBean implements Serializable {
	private static final long serialVersionUID = 1L;
	String desplayName;
	String phoneNum;
	/**
	 * sortKey is a string, so sorting by it is lexicographic and case-sensitive: under
	 * String.compareTo, "B" sorts before "a".
	 */
	String sortKey;
	/**
	 * photoId is a boxed Long and defaults to null; unboxing it to a long while unset throws
	 * NullPointerException.
	 */
	Long photoId;
	String lookUpKey;
	String status;
	String number;

	public String getDesplayName() {
		return desplayName;
	}

	public void setDesplayName(String desplayName) {
		this.desplayName = desplayName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public String getLookUpKey() {
		return lookUpKey;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
