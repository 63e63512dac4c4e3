/*
 * Extends BaseResponse with a PaperExtraData payload and a page total. Both fields start null and
 * are filled by the setters or by direct same-package access.
 */
package com.melvovik.data;

public class PaperResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	PaperExtraData extraData;
	/**
	 * A String rather than a number, so a caller must parse it and handle null when it is unset.
	 */
	String totalpage;
	
	public PaperExtraData getExtraData() {
		return extraData;
	}
	public void setExtraData(PaperExtraData extraData) {
		this.extraData = extraData;
	}
	public String getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
