/*
 * Extends BaseResponse with one PostBarMineDetialExtraData payload, which in turn holds the page
 * total, the PostBarData and the member list.
 */
package com.melvovik.data;

public class PostBarMineDetialResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;
	PostBarMineDetialExtraData extraData;
	
	public PostBarMineDetialExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(PostBarMineDetialExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	

}
