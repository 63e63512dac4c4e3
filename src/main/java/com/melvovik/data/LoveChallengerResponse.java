/*
 * Wraps one LoveChallengesExtraData as extraData. It is separate from LoveAllChallengerResponse,
 * whose payload type is LoveAllChallengesExtraData.
 */
package com.melvovik.data;

public class LoveChallengerResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	LoveChallengesExtraData extraData;

	public LoveChallengesExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveChallengesExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
