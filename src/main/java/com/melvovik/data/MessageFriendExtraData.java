/*
 * Wraps a list of MessageFriendData that is null until set; the getter returns the stored list
 * itself.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class MessageFriendExtraData implements Serializable {
	private static final long serialVersionUID = 1L;

	List<MessageFriendData> data;

	public List<MessageFriendData> getData() {
		return data;
	}

	public void setData(List<MessageFriendData> data) {
		this.data = data;
	}

}
