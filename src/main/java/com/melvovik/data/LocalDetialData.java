/*
 * Serializable bean with restId, restName and caiPhoto strings, stored and returned by plain
 * accessors.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LocalDetialData implements Serializable {
	private static final long serialVersionUID = 1L;
	String restId;
	String restName;
	/**
	 * caiPhoto shares its name with a field in LocalListExtraData, but the two classes are
	 * separate and share no state.
	 */
	String caiPhoto;

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public String getRestName() {
		return restName;
	}

	public void setRestName(String restName) {
		this.restName = restName;
	}

	public String getCaiPhoto() {
		return caiPhoto;
	}

	public void setCaiPhoto(String caiPhoto) {
		this.caiPhoto = caiPhoto;
	}
}
