/*
 * Unlike most sibling responses, extraData here is a List of LocalListExtraData rather than one
 * object, and it is null, not empty, until set.
 */
package com.melvovik.data;

import java.util.List;

public class LocalListResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	List<LocalListExtraData> extraData;

	public List<LocalListExtraData> getExtraData() {
		return extraData;
	}

	public void setExtraData(List<LocalListExtraData> extraData) {
		this.extraData = extraData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
