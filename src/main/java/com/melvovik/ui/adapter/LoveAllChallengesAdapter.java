/*
 * Shows a list of two-person challenges, where each row holds both challengers' names, vote counts
 * and portraits plus an event image, and lets the user vote for a challenger or share the event.
 * The constructor starts a background task that fetches a form number, which later goes into share
 * links. A challenger's button shares when the stored user number equals that challenger's number;
 * otherwise, for a logged-in user, it copies the vote target into fields and runs a vote task. One
 * TaskListener handles both tasks, and after a successful vote it raises the stored count at
 * mPosition and refreshes the list.
 */
package com.melvovik.ui.adapter;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.melvovik.data.LoveAllChallengesData;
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

public class LoveAllChallengesAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Context mContext;
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker1;
	private ImageResizer mImageWorker2;
	private BaseResponse baseResponse;
	private GetCodeResponse getCodeResponse;
	ImageCache imageCache = null;
	/**
	 * Set from the code response's extra data only when its code is "200", and null until then.
	 */
	private String formnumber;
	/**
	 * Vote target sent by the vote task; the side not voted for is sent as "0".
	 */
	private String challenger1;
	private String challenger2;
	private String id;
	private String god_text ;
	private String girl;
	private String mType;
	private String shareUrl;
	private String lovehelpId;
	private String god;
	/**
	 * Row index of the most recent vote click; onPostExecute uses it to find the count to
	 * increase.
	 */
	private int mPosition;
	// 1 = vote went to challenger 1, 2 = vote went to challenger 2
	private int flag=0;
	/**
	 * Shared across rows: each getView call overwrites it, so click handlers read the holder from
	 * the latest getView call, not necessarily their own row.
	 */
	ViewHolder1 viewHoder;
	List<LoveAllChallengesData> datas;
	/**
	 * god selects the share-text prefix ("1" or "2", anything else gives an empty prefix) and must
	 * not be null because equals is called on it. The form-number task starts here, so formnumber
	 * may still be null when the first rows are drawn.
	 */
	public LoveAllChallengesAdapter(Context c,
			List<LoveAllChallengesData> datas,String Type,String ShareUrl,String LovehelpId,String god) {
		super();
		this.datas = datas;
		mInflater = LayoutInflater.from(c);
		mContext = c;
		initImageLoader();
		mType=Type;
		shareUrl=ShareUrl;
		lovehelpId=LovehelpId;
		this.god=god;
		if (god.equals("1")) {
			god_text=mContext.getResources().getString(R.string.love_challenges_share_m);
		}else if (god.equals("2")) {
			god_text=mContext.getResources().getString(R.string.love_challenges_share_l);
		}else {
			god_text="";
		}
		GetCodeTask task = new GetCodeTask();
		task.setListener(taskListener);
		task.execute();
	}
	/**
	 * Builds three image fetchers whose adapters turn a row position into a URL: the two portraits
	 * use the friend-photo size, and the event image uses a square of taste_item_height. Each
	 * fetcher gets a new ImageCache built from the same params.
	 */
	private void initImageLoader() {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailAllFans_p_SA");

		// One third of the app memory class in bytes, for example memory class 48 gives 1048576 *
		// 48 / 3 = 16777216 bytes.
		cacheParams.memCacheSize = 1024 * 1024
				* Utils.getMemoryClass(mContext) / 3;

		mImageWorker = new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_heigth));

		mImageWorker
				.setAdapter(imageThumbWorkerUrlsAdapter1);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
		
		mImageWorker1 = new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_heigth));

		mImageWorker1
				.setAdapter(imageThumbWorkerUrlsAdapter2);
		mImageWorker1.setLoadingImage(R.drawable.user_def_bg);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker1.setImageCache(imageCache);
		
		mImageWorker2= new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.taste_item_height),
				(int) mContext.getResources().getDimension(
						R.dimen.taste_item_height));

		mImageWorker2
				.setAdapter(imageThumbWorkerUrlsAdapter3);
		mImageWorker2.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker2.setImageCache(imageCache);
	}
	/**
	 * Returns the cache assigned last in initImageLoader, which is the one given to mImageWorker2.
	 */
	public ImageCache getImageChache() {
		return imageCache;
	}
	/**
	 * Row index to challenger 1's portrait URL; getSize follows the current list size, so both
	 * must stay in step with datas.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter1 = new ImageWorker.ImageWorkerAdapter() {

		public Object getItem(int num) {
			return "http://file.portal.example/uploads/head/100X100/" + datas.get(num).getChallenger1().getPortrait();
		}

		public int getSize() {
			return datas.size();
		}
	};
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter2 = new ImageWorker.ImageWorkerAdapter() {

		public Object getItem(int num) {
			return "http://file.portal.example/uploads/head/100X100/" + datas.get(num).getChallenger2().getPortrait();
		}

		public int getSize() {
			return datas.size();
		}
	};

	/**
	 * Row index to the event image URL in the larger image folder.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter3 = new ImageWorker.ImageWorkerAdapter() {

		public Object getItem(int num) {
			return "http://file.portal.example/uploads/helpLove/300X300/" + datas.get(num).getImage();
		}

		public int getSize() {
			return datas.size();
		}
	};

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * The row id is just the position, so ids are not stable if datas is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the holder stored as the view's tag when convertView is recycled, so every view field
	 * is reset below for the new row.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHoder=null;
		final LoveAllChallengesData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.love_allchallenges_item,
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
			viewHoder.challenges_img=(ImageView) convertView.findViewById(R.id.challenges_img);
			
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
		// A challenger whose number equals the stored "number" preference is the current user, so
		// the button offers self-promotion instead of a vote.
		if (MelvoVikApplication.mPrefs.getString("number", "")
				.equals(data.getChallenger1().getNumber())) {
			viewHoder.love_challenge_btn1
			.setBackgroundResource(R.drawable.lovehelp_lapiao_bg);
	viewHoder.love_challenge_btn1.setText(mContext.getResources().getString(R.string.i_want_support));
		} else {
			viewHoder.love_challenge_btn1
			.setBackgroundResource(R.drawable.support_ta_bg);
	viewHoder.love_challenge_btn1.setText(mContext.getResources().getString(R.string.support_ta));
		}
		if (MelvoVikApplication.mPrefs.getString("number", "")
				.equals(data.getChallenger2().getNumber())) {
			viewHoder.love_challenge_btn2
					.setBackgroundResource(R.drawable.lovehelp_lapiao_bg);
			viewHoder.love_challenge_btn2.setText(mContext.getResources().getString(R.string.i_want_support));
		} else {
			viewHoder.love_challenge_btn2
					.setBackgroundResource(R.drawable.support_ta_bg);
			viewHoder.love_challenge_btn2.setText(mContext.getResources().getString(R.string.support_ta));
		}
		// Counts are stored as strings and shown with a fixed suffix.
		viewHoder.love_challenge_name1.setText(new StringBuilder().append(data.getChallenger1().getNickName()).toString());
		viewHoder.love_challenge_num1.setText(new StringBuilder()
				.append(data.getChallenger1().getChallengerVote()).append("票")
				.toString());
		viewHoder.love_challenge_name2.setText(new StringBuilder().append(data.getChallenger2().getNickName()).toString());
		viewHoder.love_challenge_num2.setText(new StringBuilder()
				.append(data.getChallenger2().getChallengerVote()).append("票")
				.toString());
		// Each fetcher asks its adapter for the URL at this position, so all three images follow
		// the same row index.
		mImageWorker.loadImage(position, viewHoder.love_challenge_iamge1);
		mImageWorker1.loadImage(position, viewHoder.love_challenge_iamge2);
		mImageWorker2.loadImage(position, viewHoder.challenges_img);
		// The listener captures the final position and data of this row, so the click acts on the
		// row that was bound, not on later recycled contents.
		viewHoder.love_challenge_btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// the current user is this challenger: share the event instead of voting
				if (MelvoVikApplication.mPrefs.getString("number", "")
						.equals(data.getChallenger1().getNumber())) {
					// The detail URL, including lovehelpId and formnumber, is percent-encoded as a
					// whole with the platform default charset. It is then passed as a parameter of
					// the outer link, and the share text is god_text followed by that link.
					String url = "http://im.portal.example/controllers/helpLove/loveDetail.php?id=" + lovehelpId + "&formnumber=" + formnumber;
					url = URLEncoder.encode(url);
					String ur = "http://im.portal.example/index.php?app=helplove&url=" + url;
					String mText=god_text+ur;
					SSlShareUtil ssl = new SSlShareUtil(mContext);
					ssl.btnShare(viewHoder.love_challenge_btn1, mText, shareUrl, ur, datas.get(position).getGirl(), mType);
					
				} else {
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
						// flag and the challenger fields must be set before the task starts,
						// because the background call and onPostExecute read these fields instead
						// of task parameters.
						flag=1;
						mPosition=position;
						challenger1=datas.get(position).getChallenger1().getNumber();
						challenger2="0";
						id=datas.get(position).getId();
						girl=datas.get(position).getGirl();
						GetHelpEventDetailTask task = new GetHelpEventDetailTask();
						task.setListener(taskListener);
						task.execute();
					}else {
						
						// Without a login flag in the preferences, no vote is sent and the login
						// flow opens instead.
						Util.Login(mContext);
					}
				}
			}
		});
		viewHoder.love_challenge_btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getString("number", "")
						.equals(data.getChallenger2().getNumber())) {
					String url = "http://im.portal.example/controllers/helpLove/loveDetail.php?id=" + lovehelpId + "&formnumber=" + formnumber;
					url = URLEncoder.encode(url);
					String ur = "http://im.portal.example/index.php?app=helplove&url=" + url;
					String mText=god_text+ur;
					SSlShareUtil ssl = new SSlShareUtil(mContext);
					ssl.btnShare(viewHoder.love_challenge_btn1, mText, shareUrl, ur, datas.get(position).getGirl(), mType);
					
				} else {
					if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
						// Same as the first button, but marks side 2 and sends "0" for challenger
						// 1.
						flag=2;
						mPosition=position;
						challenger1="0";
						challenger2=datas.get(position).getChallenger2().getNumber();
						id=datas.get(position).getId();
						girl=datas.get(position).getGirl();
						GetHelpEventDetailTask task = new GetHelpEventDetailTask();
						task.setListener(taskListener);
						task.execute();
					}else {
						Util.Login(mContext);
					}
				}
				
			}
		});
		return convertView;
	}
	/**
	 * Sends the vote using the fields last written by a click. It returns OK whenever the API call
	 * returns, even if the response is null; onPostExecute checks for that.
	 */
	private class GetHelpEventDetailTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mssxfApi = new MelvovikApi(mContext, null);
			baseResponse = mssxfApi.loveVoteChallenger(challenger1,challenger2, girl, id);
			return TaskResult.OK;
		}
	}
	private TaskListener taskListener = new TaskListener() {
		// Created only for the vote task, and dismissed in onPostExecute when the result is OK.
		private ProgressDialog dialog;
		
		public void onProgressUpdate(GenericTask task, Object param) {
			
		}

		public void onPreExecute(GenericTask task) {
			if (task instanceof GetHelpEventDetailTask) {
				dialog = ProgressDialog.show(mContext, mContext
						.getResources().getString(R.string.get_data),
						mContext.getResources().getString(R.string.jiazaishing));
			}
		}
		
		public String getName() {
			
			return null;
		}
		
		// Dispatches on the task type, because one listener serves both the form-number task and
		// the vote task.
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetCodeTask) {
				if (result == TaskResult.OK) {
					// A null response means the request produced nothing, so a network hint is
					// shown; a non-200 code leaves formnumber unchanged.
					if (getCodeResponse != null) {
						if (getCodeResponse.getCode().equals("200")) {
							formnumber = getCodeResponse.getExtraData();
						}
					} else {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.check_network), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			if (task instanceof GetHelpEventDetailTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							// Any flag other than 1 falls to the challenger 2 branch.
							if (flag==1) {
								// Parses the string count, adds one and stores it back, for
								// example "12" becomes "13". A non-numeric count makes
								// Integer.valueOf throw NumberFormatException.
								datas.get(mPosition).getChallenger1().setChallengerVote(new StringBuilder().append(Integer.valueOf(datas.get(mPosition).getChallenger1().getChallengerVote())+1).toString());
								LoveAllChallengesAdapter.this.notifyDataSetChanged();
							}else {
								datas.get(mPosition).getChallenger2().setChallengerVote(new StringBuilder().append(Integer.valueOf(datas.get(mPosition).getChallenger2().getChallengerVote())+1).toString());
								LoveAllChallengesAdapter.this.notifyDataSetChanged();
							}
						
						}
						// The server message is shown for every non-null response, whether or not
						// the code was "200".
						Toast.makeText(mContext,
								baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.check_network), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
		
		public void onCancelled(GenericTask task) {
			
		}
	};
	/**
	 * Caches one row's views so that findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder1 {
		public TextView love_challenge_num1;
		public TextView love_challenge_name1;
		public Button love_challenge_btn1;
		public ImageView love_challenge_iamge1;
		public ImageView challenges_img;
		public TextView love_challenge_num2;
		public TextView love_challenge_name2;
		public Button love_challenge_btn2;
		public ImageView love_challenge_iamge2;
	}
	/**
	 * Fetches the form number once per adapter; the response is read in onPostExecute.
	 */
	private class GetCodeTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mssxfApi = new MelvovikApi(mContext, null);
			getCodeResponse = mssxfApi.getCode();
			return TaskResult.OK;
		}

	}
}
