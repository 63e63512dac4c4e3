/*
 * Pairs an int page count with a list of LoveChallengesData; the list is kept by reference and
 * totalpage reads 0 until set.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveChallengesExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<LoveChallengesData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<LoveChallengesData> getData() {
		return data;
	}

	public void setData(List<LoveChallengesData> data) {
		this.data = data;
	}
}
