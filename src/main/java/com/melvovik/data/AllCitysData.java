/*
 * Groups one province name with a list of AllAreaData city entries.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class AllCitysData implements Serializable {
	private static final long serialVersionUID = 1L;
	String provinceName;
	/**
	 * getCity returns this same list reference, so a caller that edits it changes this object's
	 * contents; the list is null until setCity runs.
	 */
	List<AllAreaData> city;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public List<AllAreaData> getCity() {
		return city;
	}

	public void setCity(List<AllAreaData> city) {
		this.city = city;
	}
}
