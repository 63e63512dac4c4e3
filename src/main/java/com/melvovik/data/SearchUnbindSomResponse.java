package com.melvovik.data;

import java.util.List;

public class SearchUnbindSomResponse extends BaseResponse {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Here extraData is a list, not one object; getter and setter share the same reference.
	 */
	List<SearchUnbindSomExtraData> extraData;
	public List<SearchUnbindSomExtraData> getExtraData() {
		return extraData;
	}
	public void setExtraData(List<SearchUnbindSomExtraData> extraData) {
		this.extraData = extraData;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
