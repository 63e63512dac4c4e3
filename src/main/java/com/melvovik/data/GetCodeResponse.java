/*
 * Carries a plain String, rather than a nested object, as the extraData of a BaseResponse
 * subclass.
 */
package com.melvovik.data;

public class GetCodeResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	String extraData;

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
