/*
 * Carries a list of FootPrintExtraData as the extraData of a BaseResponse subclass; an empty list
 * and an unset null field remain distinct.
 */
package com.melvovik.data;

import java.util.List;

public class FootPrintResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<FootPrintExtraData> extraData;

	public List<FootPrintExtraData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<FootPrintExtraData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
