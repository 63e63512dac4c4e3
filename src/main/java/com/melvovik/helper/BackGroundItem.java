package com.melvovik.helper;

/**
 * Plain state holder whose fields start as false, 0 or null until set. fileSize, state,
 * isProgress, downLoadSize, downLoadOK and downLoad have package access, so classes in
 * com.melvovik.helper can change them without going through the setters.
 */
public class BackGroundItem {
	private boolean OnClick;//是否被点击
	private  String photo;
	private  boolean flag;
	private  String text;
	private boolean textColour;
	int fileSize;
	String state;
	boolean isProgress;
	int downLoadSize;
	boolean downLoadOK;
	
	public BackGroundItem(){
		super();
	}
	boolean downLoad;//是否需要下载
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public boolean isOnClick() {
		return OnClick;
	}
	public void setOnClick(boolean onClick) {
		OnClick = onClick;
	}
	public boolean isDownLoad() {
		return downLoad;
	}
	public void setDownLoad(boolean downLoad) {
		this.downLoad = downLoad;
	}
	public boolean isDownLoadOK() {
		return downLoadOK;
	}
	public void setDownLoadOK(boolean downLoadOK) {
		this.downLoadOK = downLoadOK;
	}
	public int getFileSize() {
		return fileSize;
	}
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	public boolean isProgress() {
		return isProgress;
	}
	public void setProgress(boolean isProgress) {
		this.isProgress = isProgress;
	}
	public int getDownLoadSize() {
		return downLoadSize;
	}
	public void setDownLoadSize(int downLoadSize) {
		this.downLoadSize = downLoadSize;
	}
	public boolean isTextColour() {
		return textColour;
	}
	public void setTextColour(boolean textColour) {
		this.textColour = textColour;
	}
	
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
