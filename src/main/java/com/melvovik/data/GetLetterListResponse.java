/*
 * Carries one GetLetterListExtraData object, not a list, as the extraData of a BaseResponse
 * subclass; null until set.
 */
package com.melvovik.data;

public class GetLetterListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetLetterListExtraData extraData;

	public GetLetterListExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetLetterListExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
