/*
 * Extends BaseResponse with one YunMengDetialExtraData payload; both accessors pass the reference
 * through with no null checks.
 */
package com.melvovik.data;

public class YunMengDetialResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	YunMengDetialExtraData extraData;
	
	
	public YunMengDetialExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(YunMengDetialExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
