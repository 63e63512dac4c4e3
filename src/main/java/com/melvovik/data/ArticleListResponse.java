/*
 * Carries one ArticleExtraData object, not a list, as the extraData of a BaseResponse subclass;
 * null until set.
 */
package com.melvovik.data;

public class ArticleListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	ArticleExtraData extraData;

	public ArticleExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(ArticleExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
