/*
 * Extends BaseResponse with a plain String payload, returned exactly as stored and null until set.
 */
package com.melvovik.data;

public class searchSupportResponse extends BaseResponse {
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
