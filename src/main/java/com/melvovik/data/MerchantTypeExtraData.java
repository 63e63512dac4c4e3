/*
 * totalpage reads 0 when unset because it is a primitive int. data holds the MerchantTypeData
 * list; it is null until set and is not copied by its getter.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class MerchantTypeExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	int totalpage;
	List<MerchantTypeData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<MerchantTypeData> getData() {
		return data;
	}

	public void setData(List<MerchantTypeData> data) {
		this.data = data;
	}

}
