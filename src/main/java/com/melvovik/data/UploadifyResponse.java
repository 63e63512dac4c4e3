/*
 * Extends BaseResponse with one UploadifyData payload, stored and returned by reference without
 * any checks.
 */
package com.melvovik.data;

public class UploadifyResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	UploadifyData extraData;

	public UploadifyData getExtraData() {
		return extraData;
	}

	public void setExtraData(UploadifyData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
