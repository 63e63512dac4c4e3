/*
 * Here extraData is a primitive int, so a response that never sets it reports 0 rather than null.
 */
package com.melvovik.data;

public class MemberFeedResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	int extraData;

	public int getExtraData() {
		return extraData;
	}

	public void setExtraData(int extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
