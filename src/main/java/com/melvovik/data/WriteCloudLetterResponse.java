/*
 * Extends BaseResponse with one WriteCloudLetterExtraData payload, held by reference, so changes
 * made through the getter reach this response.
 */
package com.melvovik.data;

public class WriteCloudLetterResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	WriteCloudLetterExtraData extraData;
	public WriteCloudLetterExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(WriteCloudLetterExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
