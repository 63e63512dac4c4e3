/*
 * One sub-reply under an ArticleDetailData entry, holding the author's id, portrait and nick name,
 * content and creation time, all as plain strings.
 */
package com.melvovik.data;

import java.io.Serializable;

public class ArticleDetailSubReplayDatas implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * It has no id of its own and keeps Object's equals, so two sub-replies with identical fields
	 * are still different objects and cannot be matched by value through this class.
	 */
	String memberId;
	String portrait;
	String nickName;
	String content;
	String createTime;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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
}
