/*
 * Wraps a single LocalDetialExtraData as the extraData payload on top of the BaseResponse fields;
 * the payload is null until set.
 */
package com.melvovik.data;

public class LocalDetialResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LocalDetialExtraData extraData;

	public LocalDetialExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LocalDetialExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
