package com.melvovik.data;

public class PostBarSubReplayResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Payload is a single ArticleDetailSubReplayPage object, not a list; null until set.
	 */
	ArticleDetailSubReplayPage extraData;
	
	public ArticleDetailSubReplayPage getExtraData() {
		return extraData;
	}
	public void setExtraData(ArticleDetailSubReplayPage extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	


}
