/*
 * Extends BaseResponse with one TasteSceneryTravelExtraData payload. This is a different type from
 * the TasteSceneryTravelTuanExtraData used by the Tun and Center responses.
 */
package com.melvovik.data;

public class TasteSceneryTravelResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	TasteSceneryTravelExtraData extraData;
	
	public TasteSceneryTravelExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(TasteSceneryTravelExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
