/*
 * Extends BaseResponse with one TasteReviewOneExtraData payload, which holds the count, page total
 * and item list.
 */
package com.melvovik.data;

public class TasteReviewOneResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	TasteReviewOneExtraData extraData;
	
	public TasteReviewOneExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(TasteReviewOneExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
