/*
 * Pairs an int page count, 0 until set, with a list of GetMyCenterHaoData whose reference is
 * stored and returned unchanged, so edits through either side are shared.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetMyCenterHaoExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<GetMyCenterHaoData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<GetMyCenterHaoData> getData() {
		return data;
	}

	public void setData(List<GetMyCenterHaoData> data) {
		this.data = data;
	}
}
