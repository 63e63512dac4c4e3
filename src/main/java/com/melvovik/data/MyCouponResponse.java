/*
 * Response wrapper for one MyCouponExtraData in extraData, null until set and returned by
 * reference.
 */
package com.melvovik.data;

public class MyCouponResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	MyCouponExtraData extraData;

	public MyCouponExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(MyCouponExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
