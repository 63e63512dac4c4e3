/*
 * Carries one MerchantFansExtraData as extraData beside the BaseResponse fields, with a
 * pass-through getter and setter.
 */
package com.melvovik.data;

public class MerchantFansResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	MerchantFansExtraData extraData;

	public MerchantFansExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(MerchantFansExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
