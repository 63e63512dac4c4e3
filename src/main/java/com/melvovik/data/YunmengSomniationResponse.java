/*
 * Extends BaseResponse with one YunmengSomniationExtradata payload; the accessors read and replace
 * the reference with no validation.
 */
package com.melvovik.data;

public class YunmengSomniationResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	YunmengSomniationExtradata extraData;
	
	
	public YunmengSomniationExtradata getExtraData() {
		return extraData;
	}
	public void setExtraData(YunmengSomniationExtradata extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
