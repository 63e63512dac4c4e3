/*
 * Serializable record with six String fields and five int fields, all behind plain accessors that
 * store and return values without checks.
 */
package com.melvovik.data;

import java.io.Serializable;

public class History implements Serializable {
	private static final long serialVersionUID = 1L;
	String userid;
	String nickName;
	String portrait;
	String body;
	String date;
	/**
	 * flag is a String here, while the counters below are ints; none of them is validated.
	 */
	String flag;
	/**
	 * The int fields default to 0, so an unset count cannot be told apart from an explicit 0.
	 */
	int news;
	int voiceNew;
	int voiceTime;
	/**
	 * bg and textColour are plain ints with no range check; any int, negative included, is stored
	 * as given.
	 */
	int bg;
	int textColour;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getNews() {
		return news;
	}

	public void setNews(int news) {
		this.news = news;
	}

	public int getVoiceNew() {
		return voiceNew;
	}

	public void setVoiceNew(int voiceNew) {
		this.voiceNew = voiceNew;
	}

	public int getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}

	public int getBg() {
		return bg;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public int getTextColour() {
		return textColour;
	}

	public void setTextColour(int textColour) {
		this.textColour = textColour;
	}
}
