/*
 * Stands alone rather than extending BaseResponse, carrying its own result String and a Set of
 * LoveHelpTeamCommitData.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.Set;

public class LoveHelpTeamConmmitResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	String result;
	/**
	 * Because this is a Set, entries that are equal under LoveHelpTeamCommitData's equals and
	 * hashCode are kept only once.
	 */
	Set<LoveHelpTeamCommitData> helpLoves;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Set<LoveHelpTeamCommitData> getHelpLoves() {
		return helpLoves;
	}

	public void setHelpLoves(Set<LoveHelpTeamCommitData> helpLoves) {
		this.helpLoves = helpLoves;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
