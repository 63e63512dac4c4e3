/*
 * Pairs an int page count, 0 until set, with a list of LoveAllChallengesData held by reference, so
 * the getter returns the same list the setter received.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveAllChallengesExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<LoveAllChallengesData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<LoveAllChallengesData> getData() {
		return data;
	}

	public void setData(List<LoveAllChallengesData> data) {
		this.data = data;
	}
}
