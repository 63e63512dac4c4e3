/*
 * Wraps one GetChatBackExtraData object as the extraData of a BaseResponse subclass; null until
 * set.
 */
package com.melvovik.data;

public class GetChatBackResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	GetChatBackExtraData extraData;

	public GetChatBackExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(GetChatBackExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
