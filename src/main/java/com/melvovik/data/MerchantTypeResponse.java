/*
 * Wraps one MerchantTypeExtraData as extraData on a BaseResponse; the value is null until the
 * setter runs.
 */
package com.melvovik.data;

public class MerchantTypeResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	MerchantTypeExtraData extraData;

	public MerchantTypeExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(MerchantTypeExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
