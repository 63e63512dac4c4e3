/*
 * Header of an article detail page, holding the author, title, content, creation time, images, and
 * the isZan, zanCount and pingCount values; ArticleDetailExtraData holds exactly one of these per
 * page.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class ArticleDetailHead implements Serializable {
	private static final long serialVersionUID = 1L;
	String memberId;
	String portrait;
	String nickName;
	String title;
	String content;
	String createTime;
	/**
	 * isZan, zanCount and pingCount are strings here, while DynamicData keeps isZan as an int, so
	 * code shared between the two types must convert.
	 */
	String isZan;
	String zanCount;
	String pingCount;
	/**
	 * getImages hands back the same list reference that was passed to setImages; no copy is made.
	 */
	List<String> images;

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

	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}

	public String getZanCount() {
		return zanCount;
	}

	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}

	public String getPingCount() {
		return pingCount;
	}

	public void setPingCount(String pingCount) {
		this.pingCount = pingCount;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
