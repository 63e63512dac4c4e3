/*
 * Carries a list of FriendsData as extraData on a BaseResponse subclass; callers must handle null
 * when no list was set.
 */
package com.melvovik.data;

import java.util.List;

public class FriendsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<FriendsData> extraData;

	public List<FriendsData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<FriendsData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
