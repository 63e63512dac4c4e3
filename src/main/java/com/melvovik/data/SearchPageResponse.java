/*
 * Extends BaseResponse with one SearchPageExtraData payload, read and replaced through plain
 * accessors or direct same-package access.
 */
package com.melvovik.data;

public class SearchPageResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;
	SearchPageExtraData extraData ;
	public SearchPageExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(SearchPageExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
