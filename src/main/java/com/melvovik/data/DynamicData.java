/*
 * One feed entry in DynamicExtraData's data list, combining identifiers, the author's nickname and
 * portrait, title, content, image and time text, int counters, and two nested lists: zan entries
 * of DynamicZanData and reviews of DynamicReviewSub. The counters are primitive ints that default
 * to 0, while identifiers and text default to null. Each entry owns its lists, so one feed page
 * forms a tree of DynamicExtraData, DynamicData and their sub-lists.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class DynamicData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * dataId, rid, number and letterId are separate string fields, and none is derived from
	 * another in this class.
	 */
	String dataId;
	String rid;
	String number;
	String category;
	/**
	 * category and cloudType are open strings with no set of values checked here.
	 */
	String cloudType;
	String letterId;
	String nickname;
	String portrait;
	String title;
	String content;
	String image;
	String time;
	/**
	 * isZan is an int here but a string in ArticleDetailHead and CloudMiDetailData, so display
	 * code shared across them must convert.
	 */
	int isZan;
	int favorCount;
	/**
	 * Nothing here keeps reviewCount equal to reviews.size(), so a count of 5 can sit beside a
	 * two-element reviews list.
	 */
	int reviewCount;
	int forCount;
	int colCount;
	List<DynamicZanData> zan;
	List<DynamicReviewSub> reviews;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCloudType() {
		return cloudType;
	}

	public void setCloudType(String cloudType) {
		this.cloudType = cloudType;
	}

	public String getLetterId() {
		return letterId;
	}

	public void setLetterId(String letterId) {
		this.letterId = letterId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIsZan() {
		return isZan;
	}

	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}

	public int getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(int favorCount) {
		this.favorCount = favorCount;
	}

	public int getReviewCount() {
		return reviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getForCount() {
		return forCount;
	}

	public void setForCount(int forCount) {
		this.forCount = forCount;
	}

	public int getColCount() {
		return colCount;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public List<DynamicZanData> getZan() {
		return zan;
	}

	public void setZan(List<DynamicZanData> zan) {
		this.zan = zan;
	}

	public List<DynamicReviewSub> getReviews() {
		return reviews;
	}

	public void setReviews(List<DynamicReviewSub> reviews) {
		this.reviews = reviews;
	}
}
