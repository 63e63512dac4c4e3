/*
 * Carries one GetMyCenterBiaoExtraData object as the extraData of a BaseResponse subclass; the
 * setter keeps the given reference.
 */
package com.melvovik.data;

public class GetMyCenterBiaoResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetMyCenterBiaoExtraData extraData;

	public GetMyCenterBiaoExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetMyCenterBiaoExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
