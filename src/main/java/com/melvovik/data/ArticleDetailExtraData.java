/*
 * Top-level payload for an article detail page: a total page count, one ArticleDetailHead, and one
 * page of ArticleDetailData replies.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * totalpage is a primitive int, so it reads 0 when it was never set.
	 */
	int totalpage;
	ArticleDetailHead head;
	List<ArticleDetailData> data;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public ArticleDetailHead getHead() {
		return head;
	}

	public void setHead(ArticleDetailHead head) {
		this.head = head;
	}

	public List<ArticleDetailData> getData() {
		return data;
	}

	public void setData(List<ArticleDetailData> data) {
		this.data = data;
	}
}
