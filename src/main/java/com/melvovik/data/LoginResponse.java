/*
 * Holds a LoginExtraData payload in a private field, so unlike its package-access siblings it can
 * only be reached through getExtraData and setExtraData.
 */
package com.melvovik.data;

public class LoginResponse extends BaseResponse {
	private static final long serialVersionUID = 3164402144537415403L;
	private LoginExtraData extraData;

	public LoginExtraData getExtraData() {
		return extraData;
	}

	public void setExtraData(LoginExtraData extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
