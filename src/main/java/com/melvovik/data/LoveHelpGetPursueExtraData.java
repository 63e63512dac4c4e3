/*
 * Serializable payload holding count as a String, totalpage as an int, a list of
 * LoveHelpGetPursueData and one LoveHelpGetPursuePersonal, all as pass-through fields.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveHelpGetPursueExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * count and totalpage use different types, so comparing them means parsing count first.
	 * totalpage reads 0 when it is unset.
	 */
	String count;
	int totalpage;
	List<LoveHelpGetPursueData> data;
	LoveHelpGetPursuePersonal personal;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<LoveHelpGetPursueData> getData() {
		return data;
	}

	public void setData(List<LoveHelpGetPursueData> data) {
		this.data = data;
	}

	public LoveHelpGetPursuePersonal getPersonal() {
		return personal;
	}

	public void setPersonal(LoveHelpGetPursuePersonal personal) {
		this.personal = personal;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
