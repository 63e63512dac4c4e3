package com.melvovik.data;

public class LoveHelpGetPursueAllResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the same LoveHelpGetPursueExtraData as LoveHelpGetPursueResponse; personal stays
	 * null here.
	 */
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
