/*
 * Wraps a single GetMyCenterHaoExtraData as the extraData of a BaseResponse subclass, which the
 * getter returns unchanged.
 */
package com.melvovik.data;

public class GetMyCenterHaoResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetMyCenterHaoExtraData extraData;

	public GetMyCenterHaoExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetMyCenterHaoExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
