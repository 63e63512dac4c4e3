/*
 * totalpage is an int that defaults to 0. data holds the MerchantFansData list; it is null until
 * set and handed back as the same reference.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class MerchantFansExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	int totalpage;
	List<MerchantFansData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<MerchantFansData> getData() {
		return data;
	}

	public void setData(List<MerchantFansData> data) {
		this.data = data;
	}

}
