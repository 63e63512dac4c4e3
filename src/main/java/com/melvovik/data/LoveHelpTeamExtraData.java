/*
 * totalpage is an int that reads 0 when unset. helpLoves holds the LoveHelpTeamData list; it stays
 * null until set and is returned without copying.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class LoveHelpTeamExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	List<LoveHelpTeamData> helpLoves;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public List<LoveHelpTeamData> getHelpLoves() {
		return helpLoves;
	}

	public void setHelpLoves(List<LoveHelpTeamData> helpLoves) {
		this.helpLoves = helpLoves;
	}
}
