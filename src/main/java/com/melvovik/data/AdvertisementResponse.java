/*
 * Carries a list of AdvertisementExtraData as the extraData of a BaseResponse subclass; the list
 * is stored and returned by reference, so edits made through the getter change this object.
 */
package com.melvovik.data;

import java.util.List;

public class AdvertisementResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<AdvertisementExtraData> extraData;

	public List<AdvertisementExtraData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<AdvertisementExtraData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
