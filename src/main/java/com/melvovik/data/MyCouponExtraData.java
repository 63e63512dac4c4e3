/*
 * Holds a list of MyCouponData together with totalpage, both behind plain accessors.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class MyCouponExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * totalpage is a String here, unlike the int totalpage in MerchantCommitExtraData, so callers
	 * must parse it and handle null.
	 */
	String totalpage;
	List<MyCouponData> data;

	public String getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}

	public List<MyCouponData> getData() {
		return data;
	}

	public void setData(List<MyCouponData> data) {
		this.data = data;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
