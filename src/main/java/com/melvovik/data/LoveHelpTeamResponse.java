/*
 * Response holding one LoveHelpTeamExtraData in extraData, stored and returned by reference with
 * no copying or validation.
 */
package com.melvovik.data;

public class LoveHelpTeamResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	LoveHelpTeamExtraData extraData;

	public LoveHelpTeamExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoveHelpTeamExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
