package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK, which is not served: the share platforms.
 */
public enum SHARE_MEDIA {
	SINA, QZONE, TENCENT, RENREN, DOUBAN, WEIXIN, WEIXIN_CIRCLE
}
