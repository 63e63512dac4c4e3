/*
 * Binds each YunMengReviewData in a caller-supplied list to a merchant_commit_item row showing
 * nickname, formatted time, content drawn through SetPngText and a portrait thumbnail. The
 * constructor keeps the list by reference and then builds an ImageFetcher with its own ImageCache.
 * The fetcher is handed imageThumbWorkerUrlsAdapter, so getView only passes a row position, and
 * that adapter turns the position into a portrait address from the same list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.YunMengReviewData;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class YunMengReviewListAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	List<YunMengReviewData> datas;
	private Context mContext;
	ImageCache imageCache;
	private ImageResizer mImageWorker;

	public YunMengReviewListAdapter(Context context, List<YunMengReviewData> key) {
		datas = key;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		initImageLoader();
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

	/**
	 * Built as a field initializer, so it exists before the constructor body calls
	 * initImageLoader; it reads datas on every call and so follows the current list contents.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		public Object getItem(int num) {
			return "http://file.example/uploads/head/100X100/" + datas.get(num).getPortrait();
		}

		public int getSize() {
			return datas.size();
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		YunMengReviewData data = datas.get(position);
		// Only a fresh row pays for inflation and findViewById; a recycled row gets its cached
		// views back from the tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.merchant_commit_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.review_content = (TextView) convertView
					.findViewById(R.id.review_content);
			viewHoder.review_time = (TextView) convertView
					.findViewById(R.id.review_time);
			viewHoder.review_username = (TextView) convertView
					.findViewById(R.id.review_username);
			viewHoder.review_user_image = (ImageView) convertView
					.findViewById(R.id.review_user_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// String concatenation turns a null nickname into the text "null" instead of passing null.
		viewHoder.review_username.setText(data.getNickName() + "");
		// The stored time is converted by Util.strToDateLong and the result shown as text.
		viewHoder.review_time.setText(Util.strToDateLong(data.getTime()) + "");
		SetPngText pngtext = new SetPngText(mContext);
		pngtext.setSpannableText(viewHoder.review_content, " "
				+ data.getContent());
		// Passes the position, not an address; imageThumbWorkerUrlsAdapter, registered in
		// initImageLoader, maps it to that row's portrait path.
		mImageWorker.loadImage(position, viewHoder.review_user_image);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView review_user_image;
		private TextView review_username;
		private TextView review_time;
		private TextView review_content;
	}

	private void initImageLoader() {
		// initialize image loader
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailyunmengreview");

		// A third of the memory class scaled by 1024*1024 in int arithmetic: a memory class of 96
		// gives 96*1048576/3 = 33,554,432.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		// Width and height both come from review_portrait_winth, so portraits are requested
		// square.
		mImageWorker = new ImageFetcher(mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.review_portrait_winth),
				(int) mContext.getResources().getDimension(
						R.dimen.review_portrait_winth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
}
