/*
 * Serializable pair of groupId and groupName strings, both null until their setters are called,
 * with no checks on either.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GroupListExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	String groupId;
	String groupName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
