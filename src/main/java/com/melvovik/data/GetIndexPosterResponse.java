/*
 * Wraps a GetIndexPosterExtraData, with its weekstar, top and right parts, as the extraData of a
 * BaseResponse subclass.
 */
package com.melvovik.data;

public class GetIndexPosterResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetIndexPosterExtraData extraData;

	public GetIndexPosterExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetIndexPosterExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
