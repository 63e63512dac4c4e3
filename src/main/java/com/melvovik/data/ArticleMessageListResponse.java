/*
 * Wraps an ArticleMessageExtraData, which bundles a list of messages with a page count, as the
 * extraData of a BaseResponse subclass.
 */
package com.melvovik.data;

public class ArticleMessageListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	ArticleMessageExtraData extraData;

	public ArticleMessageExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(ArticleMessageExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
