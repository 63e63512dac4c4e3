/*
 * Carries a ChatBackExtraData with its two string settings as the extraData of a BaseResponse
 * subclass.
 */
package com.melvovik.data;

public class ChatBackResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	ChatBackExtraData extraData;

	public ChatBackExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(ChatBackExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
