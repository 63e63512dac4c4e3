/*
 * Holds a list of FollowData as the extraData of a BaseResponse subclass, stored by reference and
 * null until set.
 */
package com.melvovik.data;

import java.util.List;

public class FollowResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<FollowData> extraData;

	public List<FollowData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<FollowData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
