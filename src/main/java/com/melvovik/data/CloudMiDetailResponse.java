/*
 * Wraps a single CloudMiDetailExtraData as the extraData of a BaseResponse subclass, stored and
 * returned by reference.
 */
package com.melvovik.data;

public class CloudMiDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	CloudMiDetailExtraData extraData;

	public CloudMiDetailExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(CloudMiDetailExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
