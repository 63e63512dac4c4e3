/*
 * Serializable page of friend search results: online and member totals as Strings, a page count as
 * an int and a list of SearchFriendResultData.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class SearchFriendResultExtraData implements Serializable {

	private static final long serialVersionUID = 1L;
	String totalOnline;
	String totalMember;
	/**
	 * Unlike the String totals, this is a primitive, so an unset value reads as 0 instead of null.
	 */
	int totalPage;
	List<SearchFriendResultData> data;
	public String getTotalOnline() {
		return totalOnline;
	}
	public void setTotalOnline(String totalOnline) {
		this.totalOnline = totalOnline;
	}
	public String getTotalMember() {
		return totalMember;
	}
	public void setTotalMember(String totalMember) {
		this.totalMember = totalMember;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public List<SearchFriendResultData> getData() {
		return data;
	}
	public void setData(List<SearchFriendResultData> data) {
		this.data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
