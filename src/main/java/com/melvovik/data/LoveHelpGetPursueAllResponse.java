package com.melvovik.data;

public class LoveHelpGetPursueAllResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds LoveHelpGetPursueAllExtraData, a distinct type from the one in
	 * LoveHelpGetPursueResponse.
	 */
	LoveHelpGetPursueAllExtraData extraData;

	public LoveHelpGetPursueAllExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveHelpGetPursueAllExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
