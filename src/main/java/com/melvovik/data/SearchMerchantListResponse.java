/*
 * Extends BaseResponse with one SearchMerchantListExtra payload. The setter replaces the reference
 * without checks, so it accepts null.
 */
package com.melvovik.data;

public class SearchMerchantListResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;
	SearchMerchantListExtra extraData;
	
	public SearchMerchantListExtra getExtraData() {
		return extraData;
	}
	public void setExtraData(SearchMerchantListExtra extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
