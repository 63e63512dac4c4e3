/*
 * Serializable pair of a city id and a city name, both strings that default to null, used as the
 * element type of AllCitysData's city list.
 */
package com.melvovik.data;

import java.io.Serializable;

public class AllAreaData implements Serializable {
	private static final long serialVersionUID = 1L;
	String cityId;
	String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
