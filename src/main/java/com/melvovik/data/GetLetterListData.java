/*
 * Serializable list entry with six String fields; it is the element type of
 * GetLetterListExtraData.data, and its accessors do no checks or conversion.
 */
package com.melvovik.data;

import java.io.Serializable;

public class GetLetterListData implements Serializable {
	private static final long serialVersionUID = 1L;
	String letterId;
	String title;
	String img;
	/**
	 * open is text rather than a boolean, so any value, including null, passes through unchanged.
	 */
	String open;
	/**
	 * question and answer are independent fields; nothing here keeps them consistent with each
	 * other.
	 */
	String question;
	String answer;

	public String getLetterId() {
		return letterId;
	}

	public void setLetterId(String letterId) {
		this.letterId = letterId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
