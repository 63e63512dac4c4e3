/*
 * Keeps two separate GetCityData lists, heat and allcity, as Serializable state; nothing ties one
 * list to the other, so the same entry may appear in both, in one, or in neither.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetCityExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	List<GetCityData> heat;
	List<GetCityData> allcity;

	public List<GetCityData> getHeat() {
		return heat;
	}

	public void setHeat(List<GetCityData> heat) {
		this.heat = heat;
	}

	public List<GetCityData> getAllcity() {
		return allcity;
	}

	public void setAllcity(List<GetCityData> allcity) {
		this.allcity = allcity;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
