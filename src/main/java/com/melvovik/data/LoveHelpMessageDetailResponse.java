/*
 * Wraps one LoveHelpMessageDetailExtraData as extraData on a BaseResponse; the getter returns the
 * stored reference and the setter replaces it without checks.
 */
package com.melvovik.data;

public class LoveHelpMessageDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LoveHelpMessageDetailExtraData extraData;

	public LoveHelpMessageDetailExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveHelpMessageDetailExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
