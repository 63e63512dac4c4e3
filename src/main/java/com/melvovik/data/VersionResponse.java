/*
 * Extends BaseResponse with a plain String payload; getExtraData returns null until a value is
 * set.
 */
package com.melvovik.data;

public class VersionResponse extends BaseResponse {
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
