/*
 * Serializable record with the same article fields as ArticleData minus the two counters, plus a
 * status string.
 */
package com.melvovik.data;

import java.io.Serializable;

public class ArticleMessageData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * It shares no supertype with ArticleData, so an instance cannot be passed where ArticleData
	 * is expected without copying each field.
	 */
	String id;
	String articleId;
	String portrait;
	String nickName;
	String title;
	String content;
	String createTime;
	/**
	 * status is free-form text; no values are defined or checked in this class, and it is null
	 * until setStatus is called.
	 */
	String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
