/*
 * Wraps a GetMyBusinessExtraData, which holds the list and its counters, as the extraData of a
 * BaseResponse subclass.
 */
package com.melvovik.data;

public class GetMyBusinessResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetMyBusinessExtraData extraData;

	public GetMyBusinessExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetMyBusinessExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
