/*
 * Holds one detail record: six String attributes plus a list of LocalDetialData entries, each read
 * and written through plain getters and setters with no checks.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LocalDetialExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These fields have package access, so code in com.melvovik.data can read or change them
	 * without going through the setters.
	 */
	String caiId;
	String caiName;
	String caiDescribe;
	String specialdish;
	String caiStory;
	String caiPhoto;
	/**
	 * Stays null until setMerchantInfo is called, and the getter returns the stored list itself,
	 * so edits made through it change this object.
	 */
	List<LocalDetialData> merchantInfo;

	public String getCaiId() {
		return caiId;
	}

	public void setCaiId(String caiId) {
		this.caiId = caiId;
	}

	public String getCaiName() {
		return caiName;
	}

	public void setCaiName(String caiName) {
		this.caiName = caiName;
	}

	public String getCaiDescribe() {
		return caiDescribe;
	}

	public void setCaiDescribe(String caiDescribe) {
		this.caiDescribe = caiDescribe;
	}

	public String getSpecialdish() {
		return specialdish;
	}

	public void setSpecialdish(String specialdish) {
		this.specialdish = specialdish;
	}

	public String getCaiStory() {
		return caiStory;
	}

	public void setCaiStory(String caiStory) {
		this.caiStory = caiStory;
	}

	public String getCaiPhoto() {
		return caiPhoto;
	}

	public void setCaiPhoto(String caiPhoto) {
		this.caiPhoto = caiPhoto;
	}

	public List<LocalDetialData> getMerchantInfo() {
		return merchantInfo;
	}

	public void setMerchantInfo(List<LocalDetialData> merchantInfo) {
		this.merchantInfo = merchantInfo;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
