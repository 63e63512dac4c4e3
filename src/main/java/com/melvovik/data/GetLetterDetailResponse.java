/*
 * Wraps one GetLetterDetailExtraData, which holds the detail, the messages and the counters, as
 * the extraData of a BaseResponse subclass.
 */
package com.melvovik.data;

public class GetLetterDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetLetterDetailExtraData extraData;

	public GetLetterDetailExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetLetterDetailExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
