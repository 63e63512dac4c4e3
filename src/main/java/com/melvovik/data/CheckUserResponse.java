/*
 * Carries a list of CheckUserExtraData as extraData on a BaseResponse subclass; the setter keeps
 * the list reference and does not copy it.
 */
package com.melvovik.data;

import java.util.List;

public class CheckUserResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<CheckUserExtraData> extraData;

	public List<CheckUserExtraData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<CheckUserExtraData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
