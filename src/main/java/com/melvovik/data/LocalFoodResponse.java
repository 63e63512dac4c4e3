/*
 * Carries one LocalFoodExtraData as extraData beside the BaseResponse fields; the getter and
 * setter pass the reference through unchanged.
 */
package com.melvovik.data;

public class LocalFoodResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LocalFoodExtraData extraData;

	public LocalFoodExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LocalFoodExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
