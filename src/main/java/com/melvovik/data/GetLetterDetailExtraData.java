/*
 * Holds a GetLetterDetailData, a list of GetLetterDetailMessage entries and two int counters,
 * totalpage and messageCount, as Serializable state.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class GetLetterDetailExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	int totalpage;
	/**
	 * Set independently of the message list, so it need not equal message.size(); both ints
	 * default to 0 when never set.
	 */
	int messageCount;
	GetLetterDetailData data;
	List<GetLetterDetailMessage> message;

	public int getTotalpage() {
		return totalpage;
	}

	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public GetLetterDetailData getData() {
		return data;
	}

	public void setData(GetLetterDetailData data) {
		this.data = data;
	}

	public List<GetLetterDetailMessage> getMessage() {
		return message;
	}

	public void setMessage(List<GetLetterDetailMessage> message) {
		this.message = message;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
