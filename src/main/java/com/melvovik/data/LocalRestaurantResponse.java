/*
 * Response carrying one LocalRestaurantExtraData in extraData alongside the BaseResponse fields;
 * extraData stays null until setExtraData runs.
 */
package com.melvovik.data;

public class LocalRestaurantResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LocalRestaurantExtraData extraData;

	public LocalRestaurantExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LocalRestaurantExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
