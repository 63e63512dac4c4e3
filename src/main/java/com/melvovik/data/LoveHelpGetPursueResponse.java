/*
 * Response whose extraData is one LoveHelpGetPursueExtraData, the same payload type used by
 * LoveHelpGetPursueAllResponse; the field is null until set.
 */
package com.melvovik.data;

public class LoveHelpGetPursueResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	LoveHelpGetPursueExtraData extraData;

	public LoveHelpGetPursueExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveHelpGetPursueExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
