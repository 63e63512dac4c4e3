/*
 * Carries one DynamicExtraData object as the extraData of a BaseResponse subclass; null until set.
 */
package com.melvovik.data;

public class DynamicResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	DynamicExtraData extraData;

	public DynamicExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(DynamicExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
