/*
 * Serializable bean of eight String fields; it is the element type of
 * LocationFriendsData.detailData, and its accessors do no checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LocationFriendDetailData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * memberId and number are separate fields; setting one does not change the other.
	 */
	String memberId;
	String number;
	/**
	 * The field is nickname in lower case, so its accessors are getNickname and setNickname,
	 * unlike getNickName in FriendsData.
	 */
	String nickname;
	String portrait;
	String gender;
	/**
	 * distance and loginTime are text, so any numeric or time parsing happens outside this class.
	 */
	String distance;
	String loginTime;
	String description;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
