package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK, which is not served: what one share service holds, its
 * descriptor, the share text and the share image.
 */
public class SocializeEntity {

	private final String mDescriptor;
	private String mShareContent;
	private UMImage mMedia;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setMedia(UMImage media) {
		mMedia = media;
	}
}
