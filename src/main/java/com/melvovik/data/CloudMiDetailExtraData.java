/*
 * Detail payload whose header fields match CloudLetterData's parent id, member id, type,
 * anonymousFlag, nick name, portrait and title. It adds papercolour and paperthumb and holds a
 * list of CloudMiDetailData items. The header values are stored once here rather than on each
 * item, so all items share them.
 */
package com.melvovik.data;

import java.io.Serializable;
import java.util.List;

public class CloudMiDetailExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	String parentId;
	String memberId;
	String type;
	String anonymousFlag;
	String nickName;
	String portrait;
	String title;
	/**
	 * papercolour and paperthumb are free strings, and their format is not checked here.
	 */
	String papercolour;
	String paperthumb;
	/**
	 * The list is kept by reference, so edits made through getData are seen by every holder of
	 * this object.
	 */
	List<CloudMiDetailData> data;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAnonymousFlag() {
		return anonymousFlag;
	}

	public void setAnonymousFlag(String anonymousFlag) {
		this.anonymousFlag = anonymousFlag;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPapercolour() {
		return papercolour;
	}

	public void setPapercolour(String papercolour) {
		this.papercolour = papercolour;
	}

	public String getPaperthumb() {
		return paperthumb;
	}

	public void setPaperthumb(String paperthumb) {
		this.paperthumb = paperthumb;
	}

	public List<CloudMiDetailData> getData() {
		return data;
	}

	public void setData(List<CloudMiDetailData> data) {
		this.data = data;
	}
}
