/*
 * One page of sub-replies, pairing tpage with a list of ArticleDetailSubReplayDatas.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailSubReplayPage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * tpage is a primitive int and defaults to 0 when unset.
	 */
	int tpage;
	List<ArticleDetailSubReplayDatas> data;

	public int getTpage() {
		return tpage;
	}

	public void setTpage(int tpage) {
		this.tpage = tpage;
	}

	public List<ArticleDetailSubReplayDatas> getData() {
		return data;
	}

	public void setData(List<ArticleDetailSubReplayDatas> data) {
		this.data = data;
	}
}
