/*
 * Serializable holder for a list of PaperData, which PaperResponse carries as its payload.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class PaperExtraData implements Serializable {

	private static final long serialVersionUID = 1L;
	List<PaperData> data;
	public List<PaperData> getData() {
		return data;
	}
	/**
	 * Stores the caller's list reference as is, so later edits to that list show through here.
	 */
	public void setData(List<PaperData> data) {
		this.data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
