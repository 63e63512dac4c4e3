/*
 * extraData is a List of MerchantAlbumExtraData. It stays null rather than empty until set, and
 * the getter returns the list itself.
 */
package com.melvovik.data;

import java.util.List;

public class MerchantAlbumResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<MerchantAlbumExtraData> extraData;

	public List<MerchantAlbumExtraData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<MerchantAlbumExtraData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
