/*
 * Extends BaseResponse with one TasteSceneryTravelDetailExtraData payload, through which the lists
 * and String detail fields are reached; null until set.
 */
package com.melvovik.data;

public class TasteSceneryTravelDetailResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	TasteSceneryTravelDetailExtraData extraData;
	public TasteSceneryTravelDetailExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(TasteSceneryTravelDetailExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
