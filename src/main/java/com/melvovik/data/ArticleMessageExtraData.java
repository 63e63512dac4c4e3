/*
 * Holds one list of ArticleMessageData items plus a page count as plain Serializable state, with
 * no checks on either value.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class ArticleMessageExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<ArticleMessageData> data;

	public List<ArticleMessageData> getData() {
		return data;
	}

	public void setData(List<ArticleMessageData> data) {
		this.data = data;
	}

	/**
	 * The accessors are named TotalPage while the field is totalpage, so the bean property name
	 * and the field name differ in case.
	 */
	public int getTotalPage() {
		return totalpage;
	}

	public void setTotalPage(int totalPage) {
		this.totalpage = totalPage;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
