/*
 * Shows reviews, each row with the reviewer's nickname, time, content and portrait. Unlike the
 * post-bar adapters, the URL adapter returns getPortrait() unchanged, so each item's portrait must
 * already be a complete URL. The constructor stores the list and builds a fetcher whose cache is
 * handed straight to it and not kept in a field. getView reuses row views through a ViewHolder
 * stored in the tag.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.LoveHelpTeamCommitData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class ReviewsDataListAdapter extends BaseAdapter {

	private ImageResizer mImageWorker;

	private static class ViewHolder {
		private TextView review_username;
		private TextView review_time;
		private TextView review_content;
		private ImageView review_user_image;
	}

	/**
	 * Backs the row count, getItem, getView and the fetcher's URL adapter, so all of them index
	 * the same items.
	 */
	List<LoveHelpTeamCommitData> merchantReviewsDataList;
	protected LayoutInflater mInflater;
	private Context mContext;

	public ReviewsDataListAdapter(Context context,
			List<LoveHelpTeamCommitData> merchantReviewsDataList) {
		this.merchantReviewsDataList = merchantReviewsDataList;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
	}

	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			// No prefix is added here, so the value from getPortrait() is used as the URL.
			return merchantReviewsDataList.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return merchantReviewsDataList.size();
		}
	};

	@Override
	public int getCount() {
		return merchantReviewsDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return merchantReviewsDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position stands in for a stable id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		final LoveHelpTeamCommitData data = merchantReviewsDataList
				.get(position);
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.review_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.review_username = (TextView) convertView
					.findViewById(R.id.review_username);
			viewHoder.review_time = (TextView) convertView
					.findViewById(R.id.review_time);
			viewHoder.review_content = (TextView) convertView
					.findViewById(R.id.review_content);
			viewHoder.review_user_image = (ImageView) convertView
					.findViewById(R.id.review_user_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		viewHoder.review_username.setText(data.getNickName());
		// The time comes from getTime(), which Util.strToDateLong formats; no null check precedes
		// it.
		viewHoder.review_time.setText(Util.strToDateLong(data.getTime()));
		viewHoder.review_content.setText(data.getContent());
		// leter_bg2 is shown until the portrait at this position loads.
		mImageWorker.loadImage(position, viewHoder.review_user_image);
		return convertView;

	}

	private void initImageLoader() {
		// The cache is built under the plain name "thumbnail".
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");
		// Int arithmetic with the product first: a memory class of 48 gives 16,777,216, a third of
		// 48 MB.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;
		mImageWorker = new ImageFetcher(
				mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.commit_user_winth),
				(int) mContext.getResources().getDimension(
						R.dimen.commit_user_height));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		// The cache is created inline, so this class keeps no reference to it and has no getter
		// for it.
		mImageWorker.setImageCache(new ImageCache(mContext, cacheParams));
	}
}
