/*
 * Names one group and holds the list of its FollowData entries.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class FollowByGroupExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	String groupName;
	/**
	 * getFriends returns the stored list itself, which is null until setFriends runs.
	 */
	List<FollowData> friends;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<FollowData> getFriends() {
		return friends;
	}

	public void setFriends(List<FollowData> friends) {
		this.friends = friends;
	}
}
