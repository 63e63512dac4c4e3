/*
 * Shows a share menu and posts text with an image to social platforms through the Umeng social
 * service, then reports successful shares to the server. The constructor gets the service and
 * installs a global config listing the supported platforms. btnShare pops up a menu whose buttons
 * each dismiss it and then either call share with one platform or open an SMS composer. On a 200
 * result, share copies number and type into fields and runs ShareTrackTask, which calls
 * MelvovikApi.sharetrack in the background and stores the reply in baseResponse for the shared
 * listener to check. share2 and oauth use the same service without tracking.
 */
package com.melvovik.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.fengxin.R;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SSlShareUtil {

	/**
	 * Public so callers can reach the service directly; share, share2 and oauth all go through it.
	 */
	public UMSocialService controller;

	private Context mContext;
	private PopupWindow sharePopupWindow;

	public SSlShareUtil(Context context) {
		mContext = context;
		controller = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		controller.setGlobalConfig(getSocialConfig(mContext));
	}

	/**
	 * Takes the library's shared SocializeConfig, registers a weak reference to it in wCigs, and
	 * sets five platforms on it before returning the same object.
	 */
	public static final SocializeConfig getSocialConfig(Context context) {
		SocializeConfig config = SocializeConfig.getSocializeConfig();
		WeakReference<SocializeConfig> ref = new WeakReference<SocializeConfig>(
				config);
		wCigs.add(ref);

		List<SHARE_MEDIA> supportMedias = new ArrayList<SHARE_MEDIA>();

		supportMedias.add(SHARE_MEDIA.QZONE);
		supportMedias.add(SHARE_MEDIA.SINA);
		supportMedias.add(SHARE_MEDIA.TENCENT);
		supportMedias.add(SHARE_MEDIA.RENREN);
		supportMedias.add(SHARE_MEDIA.DOUBAN);

		config.setPlatforms(supportMedias.toArray(new SHARE_MEDIA[supportMedias
				.size()]));

		return config;
	}

	/**
	 * Each getSocialConfig call adds an entry; weak references do not keep the configs from being
	 * collected.
	 */
	private static final Set<WeakReference<SocializeConfig>> wCigs = new HashSet<WeakReference<SocializeConfig>>();

	/**
	 * Each call builds a new popup at the bottom of the given view's window. content goes to every
	 * platform and to the SMS body, url is the image source, and weixinUrl is used only by the
	 * share_weixin button. number and type are passed through for tracking.
	 */
	public void btnShare(View view, final String content, final String url,
			final String weixinUrl, final String number, final String type) {

		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.share_menu_pop, null);
		sharePopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sharePopupWindow.setContentView(contentView);
		// Focus, a background drawable and outside touches together let a tap outside the popup
		// dismiss it.
		sharePopupWindow.setFocusable(true);
		sharePopupWindow.setBackgroundDrawable(mContext.getResources()
				.getDrawable(R.drawable.share_pop_bg));
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

		sharePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		Button share_sina = (Button) contentView.findViewById(R.id.share_sina);
		Button share_weixin = (Button) contentView
				.findViewById(R.id.share_weixin);
		Button share_tencent = (Button) contentView
				.findViewById(R.id.share_tencent);
		Button share_renren = (Button) contentView
				.findViewById(R.id.share_renren);
		Button share_douban = (Button) contentView
				.findViewById(R.id.share_douban);
		Button share_msg = (Button) contentView.findViewById(R.id.share_msg);
		share_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
				share(SHARE_MEDIA.SINA, content, url, number, type);
			}
		});
		share_tencent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
				share(SHARE_MEDIA.QZONE, content, url, number, type);
			}
		});
		share_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Registers both WEIXIN platforms on the service config with the app id and
				// weixinUrl before sharing, then shares to WEIXIN_CIRCLE.
				sharePopupWindow.dismiss();
				String appID = "YOUR_WEIXIN_APP_ID";
				String contentUrl = weixinUrl;
				controller.getConfig().supportWXPlatform(mContext, appID,
						contentUrl);
				controller.getConfig().supportWXCirclePlatform(mContext, appID,
						contentUrl);
				share(SHARE_MEDIA.WEIXIN_CIRCLE, content, url, number, type);
			}
		});
		share_renren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
				share(SHARE_MEDIA.RENREN, content, url, number, type);
			}
		});

		share_douban.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
				share(SHARE_MEDIA.DOUBAN, content, url, number, type);
			}
		});

		share_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sharePopupWindow.dismiss();
				// "smsto:" with no number opens the SMS composer with content prefilled and the
				// recipient left blank.
				Uri smsToUri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
				it.putExtra("sms_body", content);
				mContext.startActivity(it);
			}
		});

	}

	/**
	 * Sets the text, plus an image built from url, on the shared controller, so a later call
	 * replaces them; then shares straight to the given platform.
	 */
	public void share(final SHARE_MEDIA testMedia, final String content,
			final String url, final String number, final String type) {
		controller.setShareContent(content);
		controller.setShareMedia(new UMImage(mContext, url));
		controller.directShare(
				mContext,
				testMedia,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(mContext,
								"开始分享" + ".", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						String showText = "";
						// Code 200 counts as success; a WEIXIN_CIRCLE success shows no toast, but
						// every success is tracked.
						if (eCode == 200) {
							if (testMedia != SHARE_MEDIA.WEIXIN_CIRCLE) {
								showText = "分享成功";
								Toast.makeText(mContext, showText + ".",
										Toast.LENGTH_SHORT).show();
							}
							// The task reads these fields when it runs, so they must be set before
							// execute.
							SSlShareUtil.this.mNumber = number;
							SSlShareUtil.this.mType = type;
							ShareTrackTask shareTrackTask = new ShareTrackTask();
							shareTrackTask.setListener(listener);
							shareTrackTask.execute();

						} else {
							// Failures show the code: -101 gives "分享失败[-101] 没有授权", and any other
							// code has an empty detail.
							showText = "分享失败";
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(
									mContext,
									showText + "[" + eCode + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}

				});
	}

	/**
	 * Starts authorization for one platform; success means the returned bundle holds a non-empty
	 * "uid", and errors are ignored.
	 */
	public void oauth(final SHARE_MEDIA testMedia) {
		controller.doOauthVerify(mContext, testMedia, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				System.out.println("开始授权.-0-------------");
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (value != null
						&& !TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(mContext, "授权成功.", Toast.LENGTH_SHORT).show();
					System.out.println("授权成功.-0-------------");
				} else {
					Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
					System.out.println("授权失败.-0-------------");
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				System.out.println("终止授权.-0-------------");
			}
		});
	}

	/**
	 * Like share, but with the bundled welcome image, no start or success toast and no tracking;
	 * only non-200 codes are reported.
	 */
	public void share2(final SHARE_MEDIA testMedia, final String content) {
		controller.setShareContent(content);
		controller.setShareMedia(new UMImage(mContext, R.drawable.welcome));
		controller.directShare(
				mContext,
				testMedia,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode != 200) {
							String showText = "分享失败";
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(
									mContext,
									showText + "[" + eCode + "] " + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Runs the tracking request off the UI thread using mNumber and mType; it returns OK whenever
	 * the call returns, so a failed request shows up only as a null baseResponse.
	 */
	private class ShareTrackTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			MelvovikApi mMelvovikApi = new MelvovikApi(mContext, null);
			baseResponse = mMelvovikApi.sharetrack(mNumber, mType);
			return TaskResult.OK;
		}

	}

	private String mNumber, mType;
	/**
	 * Shared by every ShareTrackTask; only its post-execute step acts.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof ShareTrackTask) {
				if (result == TaskResult.OK) {
					// A null reply is taken as a network problem and shown as a toast; a "200"
					// code does nothing further.
					if (baseResponse == null) {
						Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT)
								.show();
					} else if (baseResponse.getCode().equals("200")) {

					}

				}
			}

		}

		ProgressDialog dialog;

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Written by ShareTrackTask in the background and read by the listener after the task
	 * finishes.
	 */
	private BaseResponse baseResponse;

}
