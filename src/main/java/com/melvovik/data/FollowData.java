/*
 * Serializable record for one FollowData entry: member id, nick name, portrait, remark, age,
 * gender, province and city names, description, distance, loginTime, online, channel, state and
 * groud, every one a string. It is the element type of FollowByGroupExtraData's friends list.
 */
package com.melvovik.data;

import java.io.Serializable;

public class FollowData implements Serializable {
	private static final long serialVersionUID = 1L;
	String memberId;
	String nickName;
	String portrait;
	String remark;
	/**
	 * age is a string, so comparing ages needs parsing first; as plain strings "9" sorts after
	 * "10".
	 */
	String age;
	String gender;
	String provinceName;
	String cityName;
	String description;
	/**
	 * distance is also text, and no unit or number format inside it is checked here.
	 */
	String distance;
	String loginTime;
	/**
	 * online and state are strings, not booleans, so callers must agree on the exact values they
	 * compare against.
	 */
	String online;
	String channel;
	String state;
	/**
	 * groud is kept as spelled, and getGroud and setGroud follow that spelling, so renaming the
	 * field also changes the accessor names.
	 */
	String groud;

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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getGroud() {
		return groud;
	}

	public void setGroud(String groud) {
		this.groud = groud;
	}
}
