/*
 * One reply entry on an article detail page, holding the author's id, portrait and nick name,
 * content, floor, creation time, an image list and a nested page of sub-replies. It is the element
 * type of ArticleDetailExtraData's data list, and each entry owns its own
 * ArticleDetailSubReplayPage, which gives a three-level structure of head, reply and sub-reply.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailData implements Serializable {
	private static final long serialVersionUID = 1L;
	String id;
	String memberId;
	String portrait;
	String nickName;
	String content;
	/**
	 * floor is a string, so ordering by it needs numeric parsing first; as plain strings "10"
	 * sorts before "9".
	 */
	String floor;
	String createTime;
	/**
	 * images and subReply are returned as the stored references and default to null, so check for
	 * null before iterating them.
	 */
	List<String> images;
	ArticleDetailSubReplayPage subReply;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public ArticleDetailSubReplayPage getSubReply() {
		return subReply;
	}

	public void setSubReply(ArticleDetailSubReplayPage subReply) {
		this.subReply = subReply;
	}
}
