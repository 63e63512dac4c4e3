/*
 * Extends BaseResponse with a TasteSceneryTravelTuanExtraData payload. TasteSceneryCenterResponse
 * holds the same type, so one instance can be set into either.
 */
package com.melvovik.data;

public class TasteSceneryTravelTunResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	TasteSceneryTravelTuanExtraData extraData;
	
	public TasteSceneryTravelTuanExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(TasteSceneryTravelTuanExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
