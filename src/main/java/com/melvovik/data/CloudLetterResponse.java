/*
 * Wraps one CloudLetterExrtaData object as the extraData of a BaseResponse subclass; null until
 * the setter runs.
 */
package com.melvovik.data;

public class CloudLetterResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	CloudLetterExrtaData extraData;

	public CloudLetterExrtaData getExtraData() {
		return extraData;
	}

	public void setExtraData(CloudLetterExrtaData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
