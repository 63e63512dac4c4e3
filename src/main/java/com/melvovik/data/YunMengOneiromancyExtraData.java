/*
 * Serializable pair of Strings, unbindSomId and unbindSomTitle, used as the list element in both
 * YunMengOneiromancyResponse and SearchUnbindSomResponse.
 */
package com.melvovik.data;

import java.io.Serializable;

public class YunMengOneiromancyExtraData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Neither field is checked, so either may be null or empty.
	 */
	String unbindSomId;
	String unbindSomTitle;
	
	
	
	public String getUnbindSomId() {
		return unbindSomId;
	}
	public void setUnbindSomId(String unbindSomId) {
		this.unbindSomId = unbindSomId;
	}
	public String getUnbindSomTitle() {
		return unbindSomTitle;
	}
	public void setUnbindSomTitle(String unbindSomTitle) {
		this.unbindSomTitle = unbindSomTitle;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
