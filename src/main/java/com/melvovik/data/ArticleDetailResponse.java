/*
 * Pairs a BaseResponse subclass with a single ArticleDetailExtraData payload, held by reference
 * and returned unchanged by the getter.
 */
package com.melvovik.data;

public class ArticleDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	ArticleDetailExtraData extraData;

	public ArticleDetailExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(ArticleDetailExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
