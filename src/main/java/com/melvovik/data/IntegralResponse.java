/*
 * Wraps one IntegralExtraData, with its four string values, as the extraData of a BaseResponse
 * subclass.
 */
package com.melvovik.data;

public class IntegralResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	IntegralExtraData extraData;

	public IntegralExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(IntegralExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
