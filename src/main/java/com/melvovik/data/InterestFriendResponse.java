/*
 * Carries a list of InterestFriendExtraData entries as the extraData of a BaseResponse subclass;
 * the getter hands back the same list instance that was set.
 */
package com.melvovik.data;

import java.util.List;

public class InterestFriendResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<InterestFriendExtraData> extraData;

	public List<InterestFriendExtraData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<InterestFriendExtraData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
