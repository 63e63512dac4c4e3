/*
 * Carries a GetMyCenterLoveExtraData payload as the extraData of a BaseResponse subclass; null
 * until setExtraData is called.
 */
package com.melvovik.data;

public class GetMyCenterLoveResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetMyCenterLoveExtraData extraData;

	public GetMyCenterLoveExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetMyCenterLoveExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
