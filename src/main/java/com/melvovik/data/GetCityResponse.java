/*
 * Wraps a GetCityExtraData, which holds the heat and allcity lists, as the extraData of a
 * BaseResponse subclass.
 */
package com.melvovik.data;

public class GetCityResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetCityExtraData extraData;

	public GetCityExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetCityExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
