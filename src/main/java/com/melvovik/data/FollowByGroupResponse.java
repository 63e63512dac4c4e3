/*
 * Carries a list of FollowByGroupExtraData entries as the extraData of a BaseResponse subclass;
 * the getter returns the stored list itself, not a copy.
 */
package com.melvovik.data;

import java.util.List;

public class FollowByGroupResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<FollowByGroupExtraData> extraData;

	public List<FollowByGroupExtraData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<FollowByGroupExtraData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
