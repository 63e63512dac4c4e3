/*
 * Pairs an int page count with a list of GetMyCenterLoveData; the list is not copied, so the
 * getter returns the very list passed to the setter.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetMyCenterLoveExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<GetMyCenterLoveData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<GetMyCenterLoveData> getData() {
		return data;
	}

	public void setData(List<GetMyCenterLoveData> data) {
		this.data = data;
	}
}
