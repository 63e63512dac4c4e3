/*
 * Serializable bean of nine String fields describing a friend entry, each read and written through
 * a plain getter and setter with no checks or conversion.
 */
package com.melvovik.data;

import java.io.Serializable;

public class FriendsData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields have package access, so other classes in com.melvovik.data can read or write them
	 * directly, bypassing the setters.
	 */
	String number;
	String nickName;
	String portrait;
	/**
	 * age, distance and online are kept as text like every other field, so callers must parse
	 * them; a value such as "25" is never turned into a number here.
	 */
	String age;
	String gender;
	String description;
	String distance;
	String online;
	String channel;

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
}
