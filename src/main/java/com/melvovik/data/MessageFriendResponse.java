/*
 * Response carrying one MessageFriendExtraData in extraData, which is stored and handed back as
 * the same reference.
 */
package com.melvovik.data;

public class MessageFriendResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	MessageFriendExtraData extraData;

	public MessageFriendExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(MessageFriendExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
