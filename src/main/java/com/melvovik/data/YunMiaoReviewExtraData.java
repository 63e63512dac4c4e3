/*
 * Serializable page of YunMiaoReviewData items with paging figures: totalPage as an int, and
 * currentPage, totalNum and perNum as Strings.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class YunMiaoReviewExtraData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A primitive, so it reads 0 when unset, while the String figures read null.
	 */
	int totalPage;
	/**
	 * Kept as text, so page arithmetic needs parsing; for example, comparing currentPage "2" with
	 * totalPage 3 needs Integer.parseInt first.
	 */
	String currentPage;
	String totalNum;
	String perNum;
	/**
	 * A List, kept in the order the reply gives.
	 */
	List<YunMiaoReviewData> data;
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getPerNum() {
		return perNum;
	}
	public void setPerNum(String perNum) {
		this.perNum = perNum;
	}
	public List<YunMiaoReviewData> getData() {
		return data;
	}
	public void setData(List<YunMiaoReviewData> data) {
		this.data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
