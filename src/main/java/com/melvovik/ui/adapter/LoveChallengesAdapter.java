/*
 * Shows each challenge as a list row with two challengers side by side, each with a portrait, a
 * nickname, a vote count and one button. The constructor starts a background task that fetches a
 * form number, which later goes into share links. A button on the current user's own challenger
 * shares a link. A button on another challenger, for a logged-in user, stores the vote details in
 * shared fields and runs a vote task. One listener handles both tasks and, after a successful
 * vote, adds one to the local count and redraws the list.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GetCodeResponse;
import com.melvovik.data.LoveChallengesData;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.helper.SSlShareUtil;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.net.URLEncoder;
import java.util.List;

public class LoveChallengesAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	List<LoveChallengesData> datas;
	private Activity mContext;
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	ImageCache imageCache = null;
	/**
	 * Reassigned on every getView call; the click listeners read this field only when clicked, so
	 * they get the holder from the most recent getView call.
	 */
	ViewHolder1 viewHoder;
	private String girl;
	private String mType;
	private String shareUrl;
	private String lovehelpId;
	private String god;
	private String god_text;
	/**
	 * Stays null until the form-number task finishes with code "200"; share links use whatever
	 * value it has when the button is clicked.
	 */
	private String formnumber;
	private GetCodeResponse getCodeResponse;
	private BaseResponse baseResponse;
	/**
	 * Set to 1 or 2 by the button handlers; onPostExecute reads it to decide which challenger's
	 * count to raise.
	 */
	private int flag = 0;
	/**
	 * mPosition, challenger1, challenger2 and id are filled in by a click before the vote task
	 * starts, and the task reads them on its background thread; the side that is not voted for is
	 * sent as "0".
	 */
	private int mPosition;
	private String challenger1;
	private String challenger2;
	private String id;
	public LoveChallengesAdapter(Activity context, List<LoveChallengesData> datas,
			String girl, String Type, String ShareUrl, String LovehelpId, String god) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
		this.girl = girl;
		this.mType  = Type;
		this.shareUrl = ShareUrl;
		this.lovehelpId = LovehelpId;
		this.god = god;
		// god must not be null; "1" and "2" each pick a prefix for the share text, and any other
		// value gives an empty prefix.
		if(god.equals("1")){
			this.god_text = mContext.getResources().getString(R.string.love_challenges_share_m);
		}else if(god.equals("2")){
			this.god_text = mContext.getResources().getString(R.string.love_challenges_share_l);
		}else{
			this.god_text = "";
		}
		// Runs once per adapter; its result comes back through taskListener, which sets
		// formnumber.
		GetCodeTask getCodeTask = new GetCodeTask();
		getCodeTask.setListener(taskListener);
		getCodeTask.execute();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailAllFans_p_SA");
		// Cache size is the memory class in MB times 1 MiB divided by 3; a memory class of 48
		// gives 50,331,648 / 3 = 16,777,216 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		// One fetcher per side; each has its own URL adapter, so loadImage(position, view)
		// resolves to challenger1's or challenger2's portrait for the same row index.
		mImageWorker = new ImageFetcher(mContext,(int)mContext.getResources().getDimension(R.dimen.friend_photo_width),(int)mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter1);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
		
		mImageWorker1 = new ImageFetcher(mContext,(int)mContext.getResources().getDimension(R.dimen.friend_photo_width),(int)mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		mImageWorker1.setAdapter(imageThumbWorkerUrlsAdapter2);
		mImageWorker1.setLoadingImage(R.drawable.user_def_bg);
		// A second cache built from the same params replaces the field, so getImageChache returns
		// the cache that belongs to mImageWorker1.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker1.setImageCache(imageCache);
	}
	public ImageCache getImageChache() {
		return imageCache;
	}
	/**
	 * Turns a row index into the challenger1 portrait URL by appending the portrait name to a
	 * fixed base path; the size follows the data list.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter1 = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://file.appserver.example/uploads/head/100X100/"+datas.get(num).getChallenger1().getPortrait();
		}
		@Override
		public int getSize() {
			return datas.size();
		}
	};
	/**
	 * Same as the first adapter, but for challenger2's portrait.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter2 = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://file.appserver.example/uploads/head/100X100/"+datas.get(num).getChallenger2().getPortrait();
		}
		@Override
		public int getSize() {
			return datas.size();
		}
	};
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder = null;
		final LoveChallengesData data = datas.get(position);

		// Inflates and caches the child views only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.love_challenges_item,
					parent, false);

			viewHoder = new ViewHolder1();
			viewHoder.love_challenge_num1 = (TextView) convertView
					.findViewById(R.id.love_challenge_num1);
			viewHoder.love_challenge_name1 = (TextView) convertView
					.findViewById(R.id.love_challenge_name1);
			viewHoder.love_challenge_btn1 = (Button) convertView
					.findViewById(R.id.love_challenge_btn1);
			viewHoder.love_challenge_iamge1 = (ImageView) convertView
					.findViewById(R.id.love_challenge_iamge1);
			viewHoder.love_challenge_num2 = (TextView) convertView
					.findViewById(R.id.love_challenge_num2);
			viewHoder.love_challenge_name2 = (TextView) convertView
					.findViewById(R.id.love_challenge_name2);
			viewHoder.love_challenge_btn2 = (Button) convertView
					.findViewById(R.id.love_challenge_btn2);
			viewHoder.love_challenge_iamge2 = (ImageView) convertView
					.findViewById(R.id.love_challenge_iamge2);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder1) convertView.getTag();
		}
		// Compares the stored "number" preference with the challenger's number; a match means this
		// side belongs to the current user, so the button asks for support and a click shares
		// instead of voting.
		if (MelvoVikApplication.mPrefs.getString("number", "").equals(data.getChallenger1().getNumber())) {
			viewHoder.love_challenge_btn1.setBackgroundResource(R.drawable.lovehelp_lapiao_bg);
			viewHoder.love_challenge_btn1.setText(mContext.getResources().getString(R.string.i_want_support));
		} else {
			viewHoder.love_challenge_btn1.setBackgroundResource(R.drawable.support_ta_bg);
			viewHoder.love_challenge_btn1.setText(mContext.getResources().getString(R.string.support_ta));
		}
		if (MelvoVikApplication.mPrefs.getString("number", "").equals(data.getChallenger2().getNumber())) {
			viewHoder.love_challenge_btn2.setBackgroundResource(R.drawable.lovehelp_lapiao_bg);
			viewHoder.love_challenge_btn2.setText(mContext.getResources().getString(R.string.i_want_support));
		} else {
			viewHoder.love_challenge_btn2.setBackgroundResource(R.drawable.support_ta_bg);
			viewHoder.love_challenge_btn2.setText(mContext.getResources().getString(R.string.support_ta));
		}
		viewHoder.love_challenge_name1.setText(new StringBuilder().append(data.getChallenger1().getNickName()).toString());
		// Shows the vote count string followed by a fixed suffix character.
		viewHoder.love_challenge_num1.setText(new StringBuilder().append(data.getChallenger1().getChallenger1Vote()).append("票").toString());
		viewHoder.love_challenge_name2.setText(new StringBuilder().append(data.getChallenger2().getNickName()).toString());
		viewHoder.love_challenge_num2.setText(new StringBuilder().append(data.getChallenger2().getChallenger2Vote()).append("票").toString());
		// The position is used as the index into the fetcher's URL adapter, so the same row index
		// selects the portrait URL.
		mImageWorker.loadImage(position, viewHoder.love_challenge_iamge1);
		mImageWorker1.loadImage(position, viewHoder.love_challenge_iamge2);
		viewHoder.love_challenge_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getString("number", "").equals(data.getChallenger1().getNumber())) {
					// The detail URL is URL-encoded and passed as a query parameter of an outer
					// link; the share text is the god-based prefix followed by that link.
					String url = "http://im.appserver.example/controllers/helpLove/loveDetail.php?id=" + lovehelpId + "&formnumber=" + formnumber;
					url = URLEncoder.encode(url);
					String ur = "http://im.appserver.example/index.php?app=helplove&url=" + url;
					String mText = new StringBuilder().append(god_text).append(ur).toString();
					SSlShareUtil shareUtil = new SSlShareUtil(mContext);
					shareUtil.btnShare(viewHoder.love_challenge_btn1, mText, shareUrl, ur, girl, mType);
				} else if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					// The shared fields must be set before execute, because the background task
					// and onPostExecute read them rather than taking parameters.
					flag = 1;
					mPosition = position;
					challenger1 = datas.get(position).getChallenger1().getNumber();
					challenger2 = "0";
					id = datas.get(position).getId();
					GetHelpEventDetailTask detailTask = new GetHelpEventDetailTask();
					detailTask.setListener(taskListener);
					detailTask.execute();
				} else {
					// A user who is not logged in is sent to LoginActivity; the second button
					// calls Util.Login instead.
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
				}
			}
		});
		viewHoder.love_challenge_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getString("number", "").equals(data.getChallenger2().getNumber())) {
					String url = "http://im.appserver.example/controllers/helpLove/loveDetail.php?id=" + lovehelpId + "&formnumber=" + formnumber;
					url = URLEncoder.encode(url);
					String ur = "http://im.appserver.example/index.php?app=helplove&url=" + url;
					String mText = new StringBuilder().append(god_text).append(ur).toString();
					SSlShareUtil shareUtil = new SSlShareUtil(mContext);
					shareUtil.btnShare(viewHoder.love_challenge_btn1, mText,
							shareUrl, ur, girl, mType);
				} else if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					flag = 2;
					mPosition = position;
					challenger1 = "0";
					challenger2 = datas.get(position).getChallenger2().getNumber();
					id = datas.get(position).getId();
					GetHelpEventDetailTask detailTask = new GetHelpEventDetailTask();
					detailTask.setListener(taskListener);
					detailTask.execute();
				} else {
					Util.Login(mContext);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the eight child views of a row so getView does not call findViewById again for
	 * recycled rows.
	 */
	public static class ViewHolder1 {
		public TextView love_challenge_num1;
		public TextView love_challenge_name1;
		public Button love_challenge_btn1;
		public ImageView love_challenge_iamge1;
		public TextView love_challenge_num2;
		public TextView love_challenge_name2;
		public Button love_challenge_btn2;
		public ImageView love_challenge_iamge2;
	}
	// 投票
		private class GetHelpEventDetailTask extends GenericTask {
			/**
			 * Sends the vote with the fields set by the click and stores the reply in
			 * baseResponse; it always returns OK, so a failed call shows up as a null response.
			 */
			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
				baseResponse = melvovikApi.loveVoteChallenger(challenger1, challenger2, girl, id);
				return TaskResult.OK;
			}
		}
	// 获取formnumber
	private class GetCodeTask extends GenericTask {
		/**
		 * Stores the reply in getCodeResponse for onPostExecute; it always returns OK, like the
		 * vote task.
		 */
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(
					mContext, null);
			getCodeResponse = melvovikApi.getCode();
			return TaskResult.OK;
		}
	}

	/**
	 * Shared by both tasks and told apart with instanceof; the dialog field links onPreExecute to
	 * onPostExecute for the vote task.
	 */
	private TaskListener taskListener = new TaskListener() {
		ProgressDialog dialog;
		
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Only the vote task shows a progress dialog; the form-number request runs with no
			// dialog.
			if (task instanceof GetHelpEventDetailTask) {
				dialog = ProgressDialog.show(mContext, mContext.getResources()
						.getString(R.string.get_data), mContext.getResources()
						.getString(R.string.jiazaishing));
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if ((task instanceof GetCodeTask) && result == TaskResult.OK) {
				if (getCodeResponse != null) {
					// Only code "200" sets formnumber; any other code leaves it unchanged without
					// a message, and a null response shows a network hint.
					if (getCodeResponse.getCode().equals("200")) {
						formnumber = getCodeResponse.getExtraData();
					}
				} else {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
			if ((task instanceof GetHelpEventDetailTask)
					&& result == TaskResult.OK) {
				// Closes the dialog opened in onPreExecute for this vote task.
				dialog.dismiss();
				if (baseResponse != null) {
					if (baseResponse.getCode().equals("200")) {
						// Parses the stored count string, adds one and stores it back as a string,
						// so "12" becomes "13"; a non-numeric count would throw
						// NumberFormatException.
						if (flag == 1) {
							datas.get(mPosition).getChallenger1()
									.setChallenger1Vote(new StringBuilder()
											.append(Integer.valueOf(
													datas.get(mPosition)
															.getChallenger1()
															.getChallenger1Vote())
													.intValue() + 1).toString());
							notifyDataSetChanged();
						} else {
							datas.get(mPosition).getChallenger2()
							.setChallenger2Vote(new StringBuilder()
									.append(Integer.valueOf(
											datas.get(mPosition)
													.getChallenger2()
													.getChallenger2Vote())
											.intValue() + 1).toString());
					        notifyDataSetChanged();
						}
					}
					// The server's message is shown whether or not the code was "200".
					Toast.makeText(mContext,
							baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.check_network), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	};
}
