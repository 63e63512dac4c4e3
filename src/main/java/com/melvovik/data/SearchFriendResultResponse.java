/*
 * Extends BaseResponse with one SearchFriendResultExtraData payload, through which the totals,
 * page count and result list are reached.
 */
package com.melvovik.data;

public class SearchFriendResultResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	SearchFriendResultExtraData extraData;
	public SearchFriendResultExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(SearchFriendResultExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
