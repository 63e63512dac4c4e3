/*
 * Response holding a single MerchantInfoExtraData in extraData; the accessors neither copy nor
 * validate it.
 */
package com.melvovik.data;

public class MerchantInfoResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	MerchantInfoExtraData extraData;

	public MerchantInfoExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(MerchantInfoExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
