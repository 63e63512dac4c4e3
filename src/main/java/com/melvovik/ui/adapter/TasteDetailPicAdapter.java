/*
 * Lists a place's pictures with their descriptions, like counts and comment counts, and loads the
 * pictures lazily. getView only shows a picture already in the memory cache and tags each image
 * view with its image name. The scroll listener, installed on the ListView by the constructor,
 * finds those views by tag and asks the fetcher to load them once on first display and again
 * whenever scrolling stops; while the list moves, it cancels pending loads. Tapping like runs
 * WriteFavsTask in the background, and the task listener updates the item when the server answers
 * with code 200. Tapping comments opens the comment screen for that picture.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.TasteSceneryTravelDetailImgData;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TastePicCommitActivity;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class TasteDetailPicAdapter extends BaseAdapter {

	/**
	 * Shared with the caller and changed in place when a like succeeds.
	 */
	List<TasteSceneryTravelDetailImgData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	private ImageResizer mImageWorker;
	private List<String> Urllist;
	ListView mListView;
	/**
	 * Target size in pixels for fetched pictures, used for both sides, so it must be set before
	 * initImageLoader runs.
	 */
	private int width = 0;
	/**
	 * Position of the most recent like tap, read by the task listener after the request finishes.
	 */
	private int index = 0;
	/**
	 * Id of the picture last tapped for like or comments. WriteFavsTask sends this value, so it
	 * must be set before the task starts.
	 */
	private String TastePicId = "";
	private BaseResponse favBaseResponse;
	private ImageCache imageCache = null;
	/**
	 * Receives the first visible position each time scrolling stops.
	 */
	Handler myHandle;

	public TasteDetailPicAdapter(Context context,
			List<TasteSceneryTravelDetailImgData> datas, int width,
			ListView mListView, Handler myHandle) {
		this.myHandle = myHandle;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		this.width = width;
		mContext = context;
		initImageLoader();
		Urllist = new ArrayList<String>();
		for (int i = 0; i < datas.size(); i++) {
			Urllist.add(datas.get(i).getImageUrl());
		}
		this.mListView = mListView;
		// Pictures not already in the memory cache are only fetched from this listener's
		// callbacks.
		this.mListView.setOnScrollListener(onScrollListener);
	}

	private void initImageLoader() {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailtaste_detail1");
		// One sixteenth of the maximum heap goes to the memory cache.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker = new ImageFetcher(mContext, width, width);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);

	}

	public ImageCache getImageChache() {
		return imageCache;
	}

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

		ViewHolder viewHoder;
		TasteSceneryTravelDetailImgData data = datas.get(position);
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.taste_pic_item, parent,
					false);
			viewHoder = new ViewHolder();
			viewHoder.pic_content = (TextView) convertView
					.findViewById(R.id.pic_content);
			viewHoder.each_pic = (ImageView) convertView
					.findViewById(R.id.each_pic);
			viewHoder.taste_pic_praise = (LinearLayout) convertView
					.findViewById(R.id.taste_pic_praise);
			viewHoder.taste_pic_review = (LinearLayout) convertView
					.findViewById(R.id.taste_pic_review);
			viewHoder.taste_praise_count = (TextView) convertView
					.findViewById(R.id.taste_praise_count);
			viewHoder.taste_commit_count = (TextView) convertView
					.findViewById(R.id.taste_commit_count);

			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// A missing or empty description hides the text view instead of leaving a blank gap.
		if (data.getDescription() != null
				&& !data.getDescription().equals("")) {
			viewHoder.pic_content.setVisibility(View.VISIBLE);
			viewHoder.pic_content.setText(data.getDescription());
		} else {
			viewHoder.pic_content.setVisibility(View.GONE);
		}

		// The tag value must match the Urllist entry at the same index, since the scroll listener
		// locates views with findViewWithTag.
		viewHoder.each_pic.setTag(datas.get(position).getImageUrl());
		if (imageCache
				.getBitmapFromMemCache("http://file.appsite.example/uploads/tasteScenery/"
						+"350X350"
						+"/"
						+ datas.get(position).getImageUrl()) != null) {

			viewHoder.each_pic
					.setImageBitmap(imageCache
							.getBitmapFromMemCache("http://file.appsite.example/uploads/tasteScenery/"
						+"350X350"
						+"/"
									+ datas.get(position).getImageUrl()));
		} else {

			// On a cache miss the placeholder is shown until the scroll listener fetches the
			// picture.
			viewHoder.each_pic.setImageResource(R.drawable.leter_bg1);
		}

		// 点赞处理事件
		viewHoder.taste_pic_praise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Liking needs the stored login flag to be true; otherwise the login flow starts
				// and no request is sent.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					index = position;
					TastePicId = datas.get(position).getId();

					WriteFavsTask favsTask = new WriteFavsTask();
					favsTask.setListener(listener);
					favsTask.execute();
				} else {

					Util.Login(mContext);
				}

			}
		});

		// 评论数处理事件
		viewHoder.taste_pic_review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				TastePicId = datas.get(position).getId();
				Intent intent = new Intent(mContext,TastePicCommitActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("TastePicId", TastePicId);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		viewHoder.taste_praise_count.setText(data.getImgZan());
		viewHoder.taste_commit_count.setText(data.getImgReview());

		// Both branches set an icon, so a recycled row never keeps the previous item's liked
		// heart.
		if (datas.get(position).getZan().equals("1")) {

			viewHoder.taste_praise_count.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.xin_press, 0, 0, 0);
		} else {

			viewHoder.taste_praise_count.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.taste_review_btn, 0, 0, 0);
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView pic_content;
		public ImageView each_pic;
		private LinearLayout taste_pic_praise;
		private LinearLayout taste_pic_review;
		private TextView taste_praise_count;
		private TextView taste_commit_count;
	}

	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// Uses the same key format as the cache lookups in getView: a fixed server path, the
			// 350X350 size segment and the image name.
			return "http://file.appsite.example/uploads/tasteScenery/"+"350X350"+"/"
					+ datas.get(num).getImageUrl();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Runs only on the first callback that reports visible rows, so the first screen gets
			// its pictures without waiting for a scroll. The loop goes one past the last visible
			// row: with first 0 and 3 visible rows it checks 0 to 3. The size check drops any
			// index past the end.
			if (isFirstEnter && visibleItemCount > 0) {

				for (int i = firstVisibleItem; i <= firstVisibleItem
						+ visibleItemCount; i++) {
					if (i < Urllist.size()) {

						ImageView imageView = (ImageView) mListView
								.findViewWithTag(Urllist.get(i));
						if (imageView != null) {

							mImageWorker.loadImage(i, imageView);
						}
					}

				}
				isFirstEnter = false;
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			if (scrollState == SCROLL_STATE_IDLE) {

				int start = mListView.getFirstVisiblePosition();
				int end = mListView.getLastVisiblePosition();
				for (int i = start; i <= end; i++) {
					// Positions from getCount() - 1 upward are skipped, so the final list position
					// is not loaded here.
					if (i < mListView.getCount() - 1) {

						ImageView imageView = (ImageView) mListView
								.findViewWithTag(Urllist.get(i));

						if (imageView != null) {

							mImageWorker.loadImage(i, imageView);
						}
					}
				}
				// The first visible position is sent as the message's what value.
				myHandle.sendEmptyMessage(start);
			} else {
				// While the list is moving, each picture name is looked up and the matching view,
				// if any, has its pending load cancelled, so fetching resumes only when scrolling
				// stops.
				for (String url : Urllist) {

					ImageView imageView = (ImageView) mListView
							.findViewWithTag(url);
					ImageResizer.cancelWork(imageView);

				}
			}

		}
	};

	/**
	 * Starts true so that the first onScroll call with visible rows loads the initial pictures,
	 * and is cleared after that.
	 */
	private boolean isFirstEnter = true;

	/**
	 * Sends the like for TastePicId and stores the reply in favBaseResponse. It reports OK even
	 * when the reply is null, which the listener checks.
	 */
	private class WriteFavsTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext,"http://www.appsite.example/?");
			favBaseResponse = api.travelImageZan(TastePicId);
			return TaskResult.OK;
		}
	}

	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {

			return null;
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			if (task instanceof WriteFavsTask) {

				// The server's message is shown for any reply, but only code "200" changes the
				// item.
				if (result == TaskResult.OK && favBaseResponse != null) {
					Toast.makeText(mContext, favBaseResponse.getMessage(),
							Toast.LENGTH_SHORT).show();
					if (favBaseResponse.getCode().equals("200")) {
						// Adds one to the stored count string, so "5" becomes "6", and marks the
						// item liked. A count that is not a decimal integer makes Integer.valueOf
						// throw NumberFormatException.
						int praise_count = Integer.valueOf(
								datas.get(index).getImgZan()).intValue() + 1;
						datas.get(index).setImgZan(praise_count + "");
						datas.get(index).setZan("1");
						notifyDataSetChanged();
					}
				}

			}

		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

	};
}
