/*
 * Extends BaseResponse with one PostCardDetailExtraData payload; getExtraData returns null until
 * setExtraData or same-package code assigns it.
 */
package com.melvovik.data;

public class PostCardDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	PostCardDetailExtraData extraData;
	
	public PostCardDetailExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(PostCardDetailExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
