/*
 * Serializable bean with caiId, caiName and caiPhoto strings; each setter stores its argument as
 * given and each getter returns it, null until set.
 */
package com.melvovik.data;

import java.io.Serializable;

public class LocalListExtraData implements Serializable {
	private static final long serialVersionUID = 1L;
	String caiId;
	String caiName;
	String caiPhoto;

	public String getCaiId() {
		return caiId;
	}

	public void setCaiId(String caiId) {
		this.caiId = caiId;
	}

	public String getCaiName() {
		return caiName;
	}

	public void setCaiName(String caiName) {
		this.caiName = caiName;
	}

	public String getCaiPhoto() {
		return caiPhoto;
	}

	public void setCaiPhoto(String caiPhoto) {
		this.caiPhoto = caiPhoto;
	}
}
