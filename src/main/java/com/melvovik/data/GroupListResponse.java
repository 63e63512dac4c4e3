/*
 * Carries a list of GroupListExtraData as the extraData of a BaseResponse subclass; the stored
 * list is shared with whoever set it.
 */
package com.melvovik.data;

import java.util.List;

public class GroupListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<GroupListExtraData> extraData;

	public List<GroupListExtraData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<GroupListExtraData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
