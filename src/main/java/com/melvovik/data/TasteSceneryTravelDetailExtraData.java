/*
 * Serializable detail record holding three lists (place, template picture and image entries) plus
 * String fields for the author, title, text, cover, time, counts and isZan. Every field is a
 * reference with no default, so each getter returns null until its setter or same-package code
 * assigns it. No setter copies or checks its input, so a list passed in stays shared with the
 * caller, and edits on either side are seen by both.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class TasteSceneryTravelDetailExtraData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds TasteSceneryTravelDetailData entries; the field and its accessors use the name
	 * placeDate as it stands.
	 */
	List<TasteSceneryTravelDetailData> placeDate;
	List<TasteSceneryTravelDetailPicData> templatePic;
	List<TasteSceneryTravelDetailImgData> images;
	String memberId;
	String title;
	String tourismStrategy;
	String coverPicture;
	String time;
	String nickName;
	String portrait;
	String tasteSceneryId;
	/**
	 * The counts are Strings, so sorting or adding them needs parsing first; for example "9" sorts
	 * after "10" when compared as text.
	 */
	String reviewsCount;
	String zanCount;
	/**
	 * Also a String rather than a boolean, so callers must compare its text.
	 */
	String isZan;
	
	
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
	public String getReviewsCount() {
		return reviewsCount;
	}
	public void setReviewsCount(String reviewsCount) {
		this.reviewsCount = reviewsCount;
	}
	public String getTasteSceneryId() {
		return tasteSceneryId;
	}
	public void setTasteSceneryId(String tasteSceneryId) {
		this.tasteSceneryId = tasteSceneryId;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTourismStrategy() {
		return tourismStrategy;
	}
	public void setTourismStrategy(String tourismStrategy) {
		this.tourismStrategy = tourismStrategy;
	}
	public String getCoverPicture() {
		return coverPicture;
	}
	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
	public List<TasteSceneryTravelDetailData> getPlaceDate() {
		return placeDate;
	}
	public void setPlaceDate(List<TasteSceneryTravelDetailData> placeDate) {
		this.placeDate = placeDate;
	}
	public List<TasteSceneryTravelDetailPicData> getTemplatePic() {
		return templatePic;
	}
	public void setTemplatePic(List<TasteSceneryTravelDetailPicData> templatePic) {
		this.templatePic = templatePic;
	}
	public List<TasteSceneryTravelDetailImgData> getImages() {
		return images;
	}
	public void setImages(List<TasteSceneryTravelDetailImgData> images) {
		this.images = images;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
