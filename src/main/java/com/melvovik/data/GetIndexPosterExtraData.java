/*
 * Groups three pieces of Serializable state: one GetIndexPosterWeekStarData under weekstar, a list
 * of GetIndexPosterData under top, and a single GetIndexPosterData under right.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetIndexPosterExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	GetIndexPosterWeekStarData weekstar;
	List<GetIndexPosterData> top;
	/**
	 * Has the same element type as the top list, but is held as one object rather than a list.
	 */
	GetIndexPosterData right;

	public GetIndexPosterWeekStarData getWeekstar() {
		return weekstar;
	}

	public void setWeekstar(GetIndexPosterWeekStarData weekstar) {
		this.weekstar = weekstar;
	}

	public List<GetIndexPosterData> getTop() {
		return top;
	}

	public void setTop(List<GetIndexPosterData> top) {
		this.top = top;
	}

	public GetIndexPosterData getRight() {
		return right;
	}

	public void setRight(GetIndexPosterData right) {
		this.right = right;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
