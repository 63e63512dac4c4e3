/*
 * Seven String fields with plain accessors, no validation, and every value null until set.
 */
package com.melvovik.data;

import java.io.Serializable;

public class MerchantCommitData implements Serializable {
	private static final long serialVersionUID = 1L;

	String memberId;
	String nickName;
	String portrait;
	String content;
	/**
	 * generalScore is text, so averaging scores means parsing each one. Double.parseDouble("4.5")
	 * gives 4.5, while a null value throws NullPointerException.
	 */
	String generalScore;
	/**
	 * imageReview is one String, not a list.
	 */
	String imageReview;
	String time;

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

	public String getGeneralScore() {
		return generalScore;
	}

	public void setGeneralScore(String generalScore) {
		this.generalScore = generalScore;
	}

	public String getImageReview() {
		return imageReview;
	}

	public void setImageReview(String imageReview) {
		this.imageReview = imageReview;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
