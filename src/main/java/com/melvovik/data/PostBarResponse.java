/*
 * Extends BaseResponse with one PostBarExtraData payload; the accessors just read and replace the
 * reference, with no null checks.
 */
package com.melvovik.data;

public class PostBarResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	PostBarExtraData extraData;
	
	public PostBarExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(PostBarExtraData extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}
