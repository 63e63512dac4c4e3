/*
 * Extends BaseResponse with one SearchMemberIdData payload, held by reference and null until set.
 */
package com.melvovik.data;

public class SearchMemberIDResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	SearchMemberIdData extraData;
	
	public SearchMemberIdData getExtraData() {
		return extraData;
	}
	public void setExtraData(SearchMemberIdData extraData) {
		this.extraData = extraData;
	}
	
}
