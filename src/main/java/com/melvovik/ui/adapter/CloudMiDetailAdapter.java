/*
 * Backs a list of cloud-letter cards. Each row shows weekday, date, publish time, text, like and
 * comment counts, and a background image that an ImageFetcher loads using URLs from
 * imageThumbWorkerUrlsAdapter. The constructor also starts GetCodeTask, and the shared listener
 * stores its result in formnumber for later share links. Tapping like fills the LetterId, type and
 * index fields, then runs WriteFavsTask; on a "200" reply the listener adds one to that row's
 * Fcount and calls notifyDataSetChanged. Tapping comment opens YunmiaoCommitActivity, and tapping
 * share passes an encoded link to SSlShareUtil.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.CloudMiDetailData;
import com.melvovik.data.GetCodeResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunmiaoCommitActivity;
import com.melvovik.helper.SSlShareUtil;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.net.URLEncoder;
import java.util.List;

public class CloudMiDetailAdapter extends BaseAdapter {

	List<CloudMiDetailData> datas;
	/**
	 * Letter id of the last tapped row. WriteFavsTask reads it in the background, so it must be
	 * set before that task is executed.
	 */
	private String LetterId = "";
	private int width;
	private String parentId = "";
	protected LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Action type sent with the like request; only "1" makes the listener add one to the row's
	 * like count.
	 */
	private String type = "1";
	/**
	 * Row position of the last like tap, which the listener uses to find the item whose count it
	 * increments.
	 */
	private int index = 0;
	/**
	 * Code returned by GetCodeTask and appended to share links; it stays null until that task
	 * returns code "200".
	 */
	private String formnumber;
	ImageCache imageCache = null;
	ViewHolder viewHoder = null;
	private BaseResponse favBaseResponse;
	private GetCodeResponse getCodeResponse;//code
	private ImageResizer mImageWorker;
	private String mNunber;
	private String mType;
	private String shareUrl;

	public CloudMiDetailAdapter(Context context,
			List<CloudMiDetailData> datas, int wid, String parentId, String mNunber) {
		super();
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.parentId = parentId;
		this.width = wid;
		this.mNunber = mNunber;
		this.mType = "ACTION_CLOUD_GLANCE_SHARE";
		// The share picture is the first item's 500X500 image, so the list must hold at least one
		// item or get(0) throws IndexOutOfBoundsException.
		this.shareUrl = "http://file.app.example/uploads/yunmiao/500X500/" + datas.get(0).getImg();//分享图片地址
		initImageLoader();
		// Runs once per adapter; its result arrives in the listener's onPostExecute, which fills
		// formnumber.
		GetCodeTask formTask = new GetCodeTask();
		formTask.setListener(listener);
		formTask.execute();

	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailYunmiaoDetail11");
		// Set memory cache to 1/8 of the maximum heap size
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		// Thumbnails are requested square, width by width.
		mImageWorker = new ImageFetcher(mContext, width, width);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);

	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	/**
	 * Maps a row position to its image URL for the fetcher: position n gives the 500X500 base path
	 * plus item n's image name, and the size always follows the data list.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			return "http://file.app.example/uploads/yunmiao/500X500/"
					+ datas.get(num).getImg();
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
		final CloudMiDetailData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.yunmiao_letter_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.praise_layout = (LinearLayout) convertView
					.findViewById(R.id.praise_layout);
			viewHoder.review_layout = (LinearLayout) convertView
					.findViewById(R.id.review_layout);
			viewHoder.share_layout = (LinearLayout) convertView
					.findViewById(R.id.share_layout);
			viewHoder.week_content = (TextView) convertView
					.findViewById(R.id.week_content);
			viewHoder.date_content = (TextView) convertView
					.findViewById(R.id.date_content);
			viewHoder.detail_content = (TextView) convertView
					.findViewById(R.id.detail_content);
			viewHoder.publish_time = (TextView) convertView
					.findViewById(R.id.publish_time);
			viewHoder.praise_count = (TextView) convertView
					.findViewById(R.id.praise_count);
			// Keeps the original compound drawables from the inflated layout, so a recycled row
			// can be put back to the unliked icon.
			viewHoder.praise_default = viewHoder.praise_count.getCompoundDrawables();
			viewHoder.commit_count = (TextView) convertView
					.findViewById(R.id.commit_count);
			viewHoder.share_count = (TextView) convertView
					.findViewById(R.id.share_count);
			viewHoder.bg_img = (ImageView) convertView
					.findViewById(R.id.bg_img);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Holder of this row, kept for the click listeners
		final ViewHolder holder = viewHoder;
		/**
		 * 根据数据设置给card视图里的控件设置值
		 */
		String publishtime = Util.strToDateLong(data.getTime()+"");
		// Three formats are taken from the same time value. The chain below maps the seven Chinese
		// weekday names to English and leaves any other string unchanged.
		String datecontent = Util.strToDate(data.getTime());
		String weekcontent = Util.strToWeek(data.getTime());
		if (weekcontent.equals("周日")) {
			weekcontent = "Sunday";
		}else if (weekcontent.equals("周一")) {
			weekcontent = "Monday";
		}else if (weekcontent.equals("周二")) {
			weekcontent = "Tuesday";
		} else if (weekcontent.equals("周三")) {
			weekcontent = "Wednesday";
		} else if (weekcontent.equals("周四")) {
			weekcontent = "Thursday";
		} else if (weekcontent.equals("周五")) {
			weekcontent = "Friday";
		}else if (weekcontent.equals("周六")) {
			weekcontent = "Saturday";
		}
		viewHoder.week_content.setText(weekcontent);
		viewHoder.date_content.setText(datecontent.trim());
		viewHoder.publish_time.setText(publishtime);
		viewHoder.praise_count.setText("赞 " + data.getFcount());
		viewHoder.commit_count.setText("评论 " + data.getRcount());
		viewHoder.detail_content.setText(data.getContent());
		// Resets to the default icon first, because convertView may be a recycled row that showed
		// the pressed heart.
		viewHoder.praise_count.setCompoundDrawables(viewHoder.praise_default[0],
				viewHoder.praise_default[1], viewHoder.praise_default[2], viewHoder.praise_default[3]);
		// Only an IsZan of exactly "1" shows the pressed heart; "0" or any other value keeps the
		// default, and getIsZan must not return null.
		if (!data.getIsZan().equals("0")) {
			if(data.getIsZan().equals("1")){
				viewHoder.praise_count
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.xin_press, 0, 0, 0);
			}
		}
		// Loads this position's image through imageThumbWorkerUrlsAdapter; leter_bg2 shows until
		// the image arrives.
		mImageWorker.loadImage(position, viewHoder.bg_img, width, 0);
		viewHoder.praise_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to login instead, and no request is made.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					index = position;
					LetterId = datas.get(position).getLetterId();
					type = "1";
					WriteFavsTask favsTask = new WriteFavsTask();
					favsTask.setListener(listener);
					favsTask.execute();
					// The heart turns pressed right away, before the server answers; the count
					// text changes only after a "200" reply leads to notifyDataSetChanged.
					holder.praise_count
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.xin_press, 0, 0, 0);
				} else {
					Util.Login(mContext);
				}

			}
		});
		viewHoder.review_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LetterId = datas.get(position).getLetterId();
				Intent intent = new Intent(mContext,
						YunmiaoCommitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("letterId", LetterId);
				bundle.putString("parentId", parentId);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		viewHoder.share_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail link carries parentId and formnumber. It is URL-encoded whole and
				// then nested as the url parameter of a second link, which goes into the share
				// text and is passed with shareUrl to SSlShareUtil.
				String url = "http://im.app.example/controllers/cloudLetter/cloudMiDetail.php?id="
						+ parentId + "&formnumber="+formnumber;
				url = URLEncoder.encode(url);
				String ur = "http://im.app.example/index.php?app=helplove&url="+url;
				String mText= "示例商城-云瞄，大家来围观美图博文吧！"+ur;
				SSlShareUtil shareUtil= new SSlShareUtil(mContext);
				shareUtil.btnShare(holder.share_layout,mText,shareUrl,ur,mNunber,mType);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public LinearLayout review_layout;
		public LinearLayout praise_layout;
		public LinearLayout share_layout;
		public TextView week_content;
		public TextView date_content;
		public TextView detail_content;
		public TextView publish_time;
		public TextView praise_count;
		public Drawable[] praise_default;
		public TextView commit_count;
		public TextView share_count;
		public ImageView bg_img;
	}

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
			// One listener serves both tasks, and the task's class decides which branch runs.
			if (task instanceof WriteFavsTask) {
				if (result == TaskResult.OK) {
					if (favBaseResponse != null) {
						Toast.makeText(mContext, favBaseResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
						// The server message is shown whatever the code, but only "200" updates
						// the count. Fcount must parse as an integer: "4" becomes "5".
						if (favBaseResponse.getCode().equals("200")) {
							if (type.equals("1")) {
								int count = Integer.valueOf(
										datas.get(index).getFcount()).intValue() + 1;
								datas.get(index).setFcount(
										count + "");
							}

							notifyDataSetChanged();
						}
					}
				}
			}else if (task instanceof GetCodeTask) {
				// A null response is treated as a network failure and shows a toast; a non-200
				// code is ignored without notice.
				if (result == TaskResult.OK) {
					if (getCodeResponse != null) {
						if (getCodeResponse.getCode().equals("200")) {
							formnumber=getCodeResponse.getExtraData();
						}
					}else{
						Toast.makeText(mContext, "请检查网络！",Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};
	/**
	 * 获取code
	 *
	 */
	private class GetCodeTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Both tasks only write their response field off the UI thread, and all UI work
			// happens in onPostExecute. Each always returns OK, so a failure shows up only as a
			// null or non-200 response.
			MelvovikApi mSxfApi = new MelvovikApi(mContext, null);
			getCodeResponse = mSxfApi.getCode();
			return TaskResult.OK;
		}

	}
	/**
	 * 点赞网络请求
	 * 
	 *
	 */
	private class WriteFavsTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mSxfApi = new MelvovikApi(mContext,
					"http://www.app.example/?");
			favBaseResponse = mSxfApi.write_favorha(LetterId, type, parentId);
			return TaskResult.OK;
		}

	}

}
