/*
 * Carries a list of AreaData as extraData on a BaseResponse subclass; the field stays null until
 * setExtraData is called.
 */
package com.melvovik.data;

import java.util.List;

public class AreaResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<AreaData> extraData;

	public List<AreaData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<AreaData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
