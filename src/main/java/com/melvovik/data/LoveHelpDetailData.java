/*
 * Holds one flat record of twenty-two String fields, each read and written through a plain getter
 * and setter with no validation, conversion or defaulting. Every field starts null and stays null
 * until its setter runs, so readers must handle null for any field that was never filled. The
 * class is Serializable, so its field names form the default serialized form. Renaming or retyping
 * a field therefore changes that form, and streams written before the change lose that field's
 * value when read.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveHelpDetailData implements Serializable {
	/**
	 * Fixed at 1L so instances serialized earlier still deserialize after compatible field
	 * additions. Changing it makes those older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	String helpLoveId;
	String memberId;
	String number;
	String nickName;
	String portrait;
	String title;
	String time;
	String meetTime;
	String province;
	String cityName;
	String sex;
	String height;
	String address;
	String intrest;
	String food;
	String merit;
	String supply;
	String image;
	String chat;
	/**
	 * point, fcount and isZan are text, not numbers or booleans, so arithmetic needs parsing
	 * first. For example, Integer.parseInt("12") gives 12, while null or malformed text throws
	 * NumberFormatException.
	 */
	String point;
	String fcount;
	String isZan;

	public String getHelpLoveId() {
		return helpLoveId;
	}

	public void setHelpLoveId(String helpLoveId) {
		this.helpLoveId = helpLoveId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMeetTime() {
		return meetTime;
	}

	public void setMeetTime(String meetTime) {
		this.meetTime = meetTime;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntrest() {
		return intrest;
	}

	public void setIntrest(String intrest) {
		this.intrest = intrest;
	}

	public String getFood() {
		return food;
	}

	public void setFood(String food) {
		this.food = food;
	}

	public String getMerit() {
		return merit;
	}

	public void setMerit(String merit) {
		this.merit = merit;
	}

	public String getSupply() {
		return supply;
	}

	public void setSupply(String supply) {
		this.supply = supply;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getChat() {
		return chat;
	}

	public void setChat(String chat) {
		this.chat = chat;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getFcount() {
		return fcount;
	}

	public void setFcount(String fcount) {
		this.fcount = fcount;
	}

	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}
}
