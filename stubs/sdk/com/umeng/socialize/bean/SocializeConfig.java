package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng share SDK, which is not served: the shared configuration, holding the
 * platform list and the WeChat app id and link set by the callers.
 */
public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();

	private List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>();
	private Map<SHARE_MEDIA, String> mWXAppIds = new HashMap<SHARE_MEDIA, String>();
	private Map<SHARE_MEDIA, String> mWXContentUrls = new HashMap<SHARE_MEDIA, String>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(platforms));
	}

	public void supportWXPlatform(Context context, String appId, String contentUrl) {
		addWXPlatform(SHARE_MEDIA.WEIXIN, appId, contentUrl);
	}

	public void supportWXCirclePlatform(Context context, String appId, String contentUrl) {
		addWXPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, appId, contentUrl);
	}

	private void addWXPlatform(SHARE_MEDIA platform, String appId, String contentUrl) {
		mWXAppIds.put(platform, appId);
		mWXContentUrls.put(platform, contentUrl);
		if (!mPlatforms.contains(platform)) {
			mPlatforms.add(platform);
		}
	}

	/**
	 * No single-sign-on client is registered here (there is no platform app on this machine to
	 * hand authorization to), so no request code belongs to one.
	 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
