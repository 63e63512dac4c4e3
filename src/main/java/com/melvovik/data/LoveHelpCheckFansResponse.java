/*
 * Response holding a single LoveHelpCheckFansExtraData as extraData; the getter and setter store
 * and return the same reference with no checks.
 */
package com.melvovik.data;

public class LoveHelpCheckFansResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LoveHelpCheckFansExtraData extraData;

	public LoveHelpCheckFansExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveHelpCheckFansExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
