/*
 * Mutable item holding an int photo, display text, a flag, a text-colour switch and download
 * progress state, all exposed through plain getters and setters with no checks.
 */
package com.melvovik.helper;

public class YunMengItem {
    /**
     * Stored as given; nothing in this class maps it to an image.
     */
    private int photo;
    private String text;

    private boolean flag;

    private boolean textColour;
    /**
     * Package-private, so classes in this package can read or write these sizes directly as well
     * as through the accessors.
     */
    int downLoadSize, fileSize;
    /**
     * The setter for isProgress is named setProgress, while the getter reuses the field name
     * isProgress; the three booleans are independent, and nothing here keeps them consistent.
     */
    boolean isProgress, downLoad, downLoadOK;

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

    /**
     * Java allows a method and a field to share the name isProgress.
     */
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

    public int getPhoto() {
        return photo;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }
}
