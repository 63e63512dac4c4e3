/*
 * Serializable payload grouping a page total, one PostBarData and a list of
 * PostBarMineDetialMemberData; PostBarMineDetialResponse carries it.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class PostBarMineDetialExtraData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a String, so a caller needing a number must parse it and handle null when it is
	 * unset.
	 */
	String totalpage;
	PostBarData data;
	List<PostBarMineDetialMemberData> member;
	
	
	
	public String getTotalpage() {
		return totalpage;
	}
	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}
	public PostBarData getData() {
		return data;
	}
	public void setData(PostBarData data) {
		this.data = data;
	}
	public List<PostBarMineDetialMemberData> getMember() {
		return member;
	}
	public void setMember(List<PostBarMineDetialMemberData> member) {
		this.member = member;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
