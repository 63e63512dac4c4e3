/*
 * Serializable record of an id and two challenger objects, each kept in a package-access field
 * behind a plain getter and setter.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LoveChallengesData implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	/**
	 * Null until setChallenger1 runs. Nothing here requires challenger1 and challenger2 to be set
	 * together.
	 */
	LoveChallengeData challenger1;
	/**
	 * challenger2 is LoveChallenger2Data, a different type from challenger1, so the two slots
	 * cannot be swapped directly.
	 */
	LoveChallenger2Data challenger2;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LoveChallengeData getChallenger1() {
		return challenger1;
	}

	public void setChallenger1(LoveChallengeData challenger1) {
		this.challenger1 = challenger1;
	}

	public LoveChallenger2Data getChallenger2() {
		return challenger2;
	}

	public void setChallenger2(LoveChallenger2Data challenger2) {
		this.challenger2 = challenger2;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
