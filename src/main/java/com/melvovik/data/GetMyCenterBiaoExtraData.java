/*
 * Pairs an int page count, 0 until set, with a list of GetMyCenterBiaoData; setData keeps the
 * caller's list and getData returns that same object.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetMyCenterBiaoExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<GetMyCenterBiaoData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<GetMyCenterBiaoData> getData() {
		return data;
	}

	public void setData(List<GetMyCenterBiaoData> data) {
		this.data = data;
	}
}
