/*
 * Response wrapper for one LoveHelpDetailExtraData, stored in extraData and null until set. The
 * class name is spelled Dteail.
 */
package com.melvovik.data;

public class LoveHelpDteailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LoveHelpDetailExtraData extraData;

	public LoveHelpDetailExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveHelpDetailExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
