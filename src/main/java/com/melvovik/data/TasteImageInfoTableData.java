/*
 * Serializable bean of seven String fields and four int fields, with getters and setters that
 * store values unchecked. The ints flag, cover_flag, saveFlag and deleteFlag all start at 0, so an
 * object never set reads 0 on every one of them.
 */
package com.melvovik.data;

import java.io.Serializable;

public class TasteImageInfoTableData implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String photoId;
	String imageOriginal;
	String imageThumb;
	int flag;
	String fileName;
	String des;
	/**
	 * The underscore name yields getCover_flag and setCover_flag, and a JavaBeans property named
	 * cover_flag, unlike the camel-case saveFlag and deleteFlag.
	 */
	int cover_flag;
	int saveFlag;
	int deleteFlag;
	/**
	 * filePath is separate from fileName and the image strings, and nothing here keeps them
	 * consistent.
	 */
	String filePath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getImageOriginal() {
		return imageOriginal;
	}

	public void setImageOriginal(String imageOriginal) {
		this.imageOriginal = imageOriginal;
	}

	public String getImageThumb() {
		return imageThumb;
	}

	public void setImageThumb(String imageThumb) {
		this.imageThumb = imageThumb;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getCover_flag() {
		return cover_flag;
	}

	public void setCover_flag(int cover_flag) {
		this.cover_flag = cover_flag;
	}

	public int getSaveFlag() {
		return saveFlag;
	}

	public void setSaveFlag(int saveFlag) {
		this.saveFlag = saveFlag;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
