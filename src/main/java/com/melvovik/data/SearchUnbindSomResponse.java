/*
 * Extends BaseResponse with a list of YunMengOneiromancyExtraData. YunMengOneiromancyResponse
 * carries the same element type, and each element holds an unbindSomId and an unbindSomTitle.
 */
package com.melvovik.data;

import java.util.List;

public class SearchUnbindSomResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;
	List<YunMengOneiromancyExtraData> extraData;
	public List<YunMengOneiromancyExtraData> getExtraData() {
		return extraData;
	}
	public void setExtraData(List<YunMengOneiromancyExtraData> extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
