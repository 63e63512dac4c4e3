/*
 * Serializable bean of nine String fields whose accessors store and return references as given. It
 * holds text plus two id strings, memberId and parentId, and checks no link between them.
 */
package com.melvovik.data;

import java.io.Serializable;

public class PostCardDetailExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	String memberId;
	String parentId;
	String title;
	String content;
	String nickName;
	String portrait;
	String paper;
	/**
	 * fcount and rcount are kept as String, so callers must parse them before comparing or adding;
	 * a null or non-numeric value is not rejected here.
	 */
	String fcount;
	String rcount;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPaper() {
		return paper;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public String getFcount() {
		return fcount;
	}

	public void setFcount(String fcount) {
		this.fcount = fcount;
	}

	public String getRcount() {
		return rcount;
	}

	public void setRcount(String rcount) {
		this.rcount = rcount;
	}

}
