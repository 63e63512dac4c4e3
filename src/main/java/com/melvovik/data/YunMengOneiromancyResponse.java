/*
 * Extends BaseResponse with a list of YunMengOneiromancyExtraData entries. The setter keeps the
 * caller's list, so later edits to that list show here.
 */
package com.melvovik.data;

import java.util.List;

public class YunMengOneiromancyResponse extends BaseResponse{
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
