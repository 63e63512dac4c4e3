/*
 * Extends BaseResponse with one PursueExtraData payload, stored and returned by reference with no
 * validation or null handling.
 */
package com.melvovik.data;

public class PursueResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	PursueExtraData extraData;
	
	public PursueExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(PursueExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
