/*
 * BaseResponse subclass that adds a YunMiaoReviewExtraData payload, which is null until
 * setExtraData is called.
 */
package com.melvovik.data;

public class YunMiaoReviewResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	YunMiaoReviewExtraData extraData;

	public YunMiaoReviewExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(YunMiaoReviewExtraData extraData) {
		this.extraData = extraData;
	}

}
