/*
 * Wraps an AddFriendExtraData payload in a BaseResponse subclass; the setter stores the given
 * reference, and the getter returns it, or null until set.
 */
package com.melvovik.data;

public class AddFriendResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	AddFriendExtraData extraData;

	public AddFriendExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(AddFriendExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
