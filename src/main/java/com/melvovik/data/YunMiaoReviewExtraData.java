package com.melvovik.data;

import java.io.Serializable;
import java.util.Set;

public class YunMiaoReviewExtraData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * totalPage is an int (0 when unset), while currentPage, totalNum and perNum are Strings to
	 * parse.
	 */
	int totalPage;
	String currentPage;
	String totalNum;
	String perNum;
	/**
	 * A Set, so reviews equal under YunMiaoReviewData.equals are kept once, and iteration order
	 * depends on the Set implementation supplied.
	 */
	Set<YunMiaoReviewData> data;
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
	public Set<YunMiaoReviewData> getData() {
		return data;
	}
	public void setData(Set<YunMiaoReviewData> data) {
		this.data = data;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
