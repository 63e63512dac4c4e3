/*
 * Adds one LoveHelpReviewExtraData field to whatever BaseResponse carries; it is null until
 * setExtraData runs.
 */
package com.melvovik.data;

public class LoveHelpReviewResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LoveHelpReviewExtraData extraData;

	public LoveHelpReviewExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveHelpReviewExtraData extraData) {
		this.extraData = extraData;
	}
}
