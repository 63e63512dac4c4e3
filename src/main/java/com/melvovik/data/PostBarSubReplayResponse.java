package com.melvovik.data;

public class PostBarSubReplayResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Payload is a single ArticleDetailSubReplayData1 object, not a list; null until set.
	 */
	ArticleDetailSubReplayData1 extraData;
	
	public ArticleDetailSubReplayData1 getExtraData() {
		return extraData;
	}
	public void setExtraData(ArticleDetailSubReplayData1 extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	


}
