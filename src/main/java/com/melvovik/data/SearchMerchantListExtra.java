/*
 * Wraps a list of SearchMerchantListData with no page count; the setter keeps the caller's list by
 * reference.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class SearchMerchantListExtra implements Serializable {
	private static final long serialVersionUID = 1L;

	List<SearchMerchantListData> data;

	public List<SearchMerchantListData> getData() {
		return data;
	}

	public void setData(List<SearchMerchantListData> data) {
		this.data = data;
	}

}
