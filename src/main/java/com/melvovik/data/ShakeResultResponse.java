/*
 * Extends BaseResponse with one extraData field typed as SearchFriendResultData, null until
 * setExtraData is called.
 */
package com.melvovik.data;

public class ShakeResultResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	SearchFriendResultData extraData;

	public SearchFriendResultData getExtraData() {
		return extraData;
	}

	public void setExtraData(SearchFriendResultData extraData) {
		this.extraData = extraData;
	}

}
