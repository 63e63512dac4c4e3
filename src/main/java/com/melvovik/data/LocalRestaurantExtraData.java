/*
 * Serializable record of five Strings (restId, restName, restCulture, restSpecial, caiPhoto), held
 * in package-access fields with pass-through getters and setters.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LocalRestaurantExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	String restId;
	String restName;
	String restCulture;
	String restSpecial;
	/**
	 * This has the same field name and accessors as caiPhoto in LocalDetialExtraData, but the two
	 * classes share no type, so values must be copied by hand between them.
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

	public String getRestCulture() {
		return restCulture;
	}

	public void setRestCulture(String restCulture) {
		this.restCulture = restCulture;
	}

	public String getRestSpecial() {
		return restSpecial;
	}

	public void setRestSpecial(String restSpecial) {
		this.restSpecial = restSpecial;
	}

	public String getCaiPhoto() {
		return caiPhoto;
	}

	public void setCaiPhoto(String caiPhoto) {
		this.caiPhoto = caiPhoto;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
