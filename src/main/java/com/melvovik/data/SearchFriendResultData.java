/*
 * Serializable bean of eight String fields, each reached through a getter and setter that store
 * and return the value unchanged. ShakeResultResponse uses this type as its extraData.
 */
package com.melvovik.data;

import java.io.Serializable;

public class SearchFriendResultData implements Serializable {
	private static final long serialVersionUID = 1L;

	String number;
	String nickName;
	String portrait;
	String gender;
	/**
	 * age, distance and loginTime are text; callers must parse them, and nothing here rejects null
	 * or non-numeric input.
	 */
	String age;
	String distance;
	String loginTime;
	String description;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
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
