/*
 * Carries one FansExtraData object as the extraData of a BaseResponse subclass; null until set.
 */
package com.melvovik.data;

public class FansResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	FansExtraData extraData;

	public FansExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(FansExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
