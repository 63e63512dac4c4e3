/*
 * Extends BaseResponse with one YunMengOneiromsncyDetialExtraData payload; the getter returns the
 * stored reference, which is null until set.
 */
package com.melvovik.data;

public class YunMengOneiromsncyDetialResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;
	YunMengOneiromsncyDetialExtraData extraData;
	
	public YunMengOneiromsncyDetialExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(YunMengOneiromsncyDetialExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
