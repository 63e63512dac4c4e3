/*
 * Wraps a list of GetChatBackData; getData returns the same list object that setData received, so
 * changes through either are shared.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetChatBackExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	List<GetChatBackData> data;

	public List<GetChatBackData> getData() {
		return data;
	}

	public void setData(List<GetChatBackData> data) {
		this.data = data;
	}
}
