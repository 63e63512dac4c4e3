/*
 * Response wrapper whose extraData is a single LoveActivityExtraData; the field is null until set
 * and is returned by reference.
 */
package com.melvovik.data;

public class LoveActivityDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	LoveActivityExtraData extraData;

	public LoveActivityExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveActivityExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
