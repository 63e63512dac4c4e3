/*
 * Response holding one LoveAllChallengesExtraData in extraData. The class name uses Challenger,
 * while the payload type uses Challenges.
 */
package com.melvovik.data;

public class LoveAllChallengerResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	LoveAllChallengesExtraData extraData;

	public LoveAllChallengesExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveAllChallengesExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
