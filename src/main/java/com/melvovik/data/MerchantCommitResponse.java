/*
 * Response wrapper whose extraData is one MerchantCommitExtraData, null until setExtraData is
 * called and returned by reference.
 */
package com.melvovik.data;

public class MerchantCommitResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	MerchantCommitExtraData extraData;

	public MerchantCommitExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(MerchantCommitExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
