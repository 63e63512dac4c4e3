/*
 * Wraps a DynamicReviewsExtraData payload on a BaseResponse subclass; the setter keeps the given
 * reference as it is.
 */
package com.melvovik.data;

public class DynamicReviewsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	DynamicReviewsExtraData extraData;

	public DynamicReviewsExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(DynamicReviewsExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
