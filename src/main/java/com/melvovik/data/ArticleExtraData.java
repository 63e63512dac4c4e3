/*
 * One page of ArticleData entries together with a totalPage count.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class ArticleExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Spelled totalPage here but totalpage in the other page types, so mappings by field name
	 * treat them as different keys.
	 */
	int totalPage;
	List<ArticleData> data;

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<ArticleData> getData() {
		return data;
	}

	public void setData(List<ArticleData> data) {
		this.data = data;
	}
}
