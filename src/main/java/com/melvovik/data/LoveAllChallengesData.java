/*
 * Serializable record of four Strings (girl, helpLoveId, image, id) plus two LoveAllChallengeData
 * slots, all in package-access fields with pass-through accessors.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveAllChallengesData implements Serializable {
	private static final long serialVersionUID = 1L;

	String girl;
	/**
	 * helpLoveId and id are independent fields, so setting one never changes the other.
	 */
	String helpLoveId;
	String image;
	String id;
	/**
	 * challenger1 and challenger2 share the type LoveAllChallengeData, so either slot may hold any
	 * entry. Nothing here requires both to be set or distinct.
	 */
	LoveAllChallengeData challenger1;
	LoveAllChallengeData challenger2;

	public String getGirl() {
		return girl;
	}

	public void setGirl(String girl) {
		this.girl = girl;
	}

	public String getHelpLoveId() {
		return helpLoveId;
	}

	public void setHelpLoveId(String helpLoveId) {
		this.helpLoveId = helpLoveId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LoveAllChallengeData getChallenger1() {
		return challenger1;
	}

	public void setChallenger1(LoveAllChallengeData challenger1) {
		this.challenger1 = challenger1;
	}

	public LoveAllChallengeData getChallenger2() {
		return challenger2;
	}

	public void setChallenger2(LoveAllChallengeData challenger2) {
		this.challenger2 = challenger2;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
