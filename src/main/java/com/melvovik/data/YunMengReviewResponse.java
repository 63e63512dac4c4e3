/*
 * Extends BaseResponse with one YunMengReviewExtraData payload, stored and returned by reference
 * without checks, and null until set.
 */
package com.melvovik.data;

public class YunMengReviewResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	YunMengReviewExtraData extraData;
	
	
	public YunMengReviewExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(YunMengReviewExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
