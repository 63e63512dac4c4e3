/*
 * Holds six String fields plus a nested subReply list of LoveHelpReviewSub, all reached through
 * plain accessors. images is a single String, not a list. subReply starts null rather than empty,
 * so loops over it need a null check. Its getter returns the stored list itself, not a copy, so
 * changes made through it show up here.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveHelpReviewData implements Serializable {
	private static final long serialVersionUID = 1L;
	String helpLoveReviewId;
	String memberId;
	String nickName;
	String portrait;
	String content;
	String time;
	String images;
	List<LoveHelpReviewSub> subReply;

	public String getHelpLoveReviewId() {
		return helpLoveReviewId;
	}

	public void setHelpLoveReviewId(String helpLoveReviewId) {
		this.helpLoveReviewId = helpLoveReviewId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public List<LoveHelpReviewSub> getSubReply() {
		return subReply;
	}

	public void setSubReply(List<LoveHelpReviewSub> subReply) {
		this.subReply = subReply;
	}
}
