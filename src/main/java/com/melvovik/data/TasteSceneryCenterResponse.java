/*
 * Extends BaseResponse with a TasteSceneryTravelTuanExtraData payload, the same type
 * TasteSceneryTravelTunResponse carries; null until set.
 */
package com.melvovik.data;

public class TasteSceneryCenterResponse extends BaseResponse {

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
