/*
 * Wraps a list of TasteSceneryTravelData with a totalpage int; totalpage reads 0 and data reads
 * null until set, and the list is kept by reference.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class TasteSceneryTravelExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	int totalpage;
	List<TasteSceneryTravelData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<TasteSceneryTravelData> getData() {
		return data;
	}

	public void setData(List<TasteSceneryTravelData> data) {
		this.data = data;
	}

}
