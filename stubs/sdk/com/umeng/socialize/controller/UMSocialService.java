package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK, which is not served: keeps the share text, image and config
 * the callers set. No platform account can be signed in to here, so every share is reported as
 * not made for want of authorization (code -101, success would be 200), and every authorization
 * completes without a uid, which is how a failed one is told apart. Results reach the listeners on
 * the main thread after the call returns, as the network answer would.
 */
public class UMSocialService {

	private static final int ST_CODE_NO_OAUTH = -101;

	private final SocializeEntity mEntity;
	private SocializeConfig mConfig = SocializeConfig.getSocializeConfig();

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	public void setGlobalConfig(SocializeConfig config) {
		mConfig = config;
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public void setShareContent(String content) {
		mEntity.setShareContent(content);
	}

	public void setShareMedia(UMImage media) {
		mEntity.setMedia(media);
	}

	public void directShare(Context context, final SHARE_MEDIA platform,
			final SnsPostListener listener) {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, ST_CODE_NO_OAUTH, mEntity);
			}
		});
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final UMAuthListener listener) {
		listener.onStart(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new Bundle(), platform);
			}
		});
	}
}
