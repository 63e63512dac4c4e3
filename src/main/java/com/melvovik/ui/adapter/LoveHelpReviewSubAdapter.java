/*
 * Binds LoveHelpReviewSub items to lovehelp_review_item2 rows: nickname, the shared fName, the
 * time formatted by Util.strToDateLong, content rendered through SetPngText, and an avatar. The
 * avatar is loaded by position. ImageFetcher asks imageThumbWorkerUrlsAdapter for the URL at that
 * index, which is built from the reply's portrait. Results go into this instance's ImageCache,
 * which getImageChache exposes to the owner.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.LoveHelpReviewSub;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

/**
 * Sub-reply rows under one review. LoveHelpReviewListAdapter builds a new instance each time it
 * binds a parent row, so every instance creates its own ImageCache.
 */
public class LoveHelpReviewSubAdapter extends BaseAdapter
{
	List<LoveHelpReviewSub> datas;
	String fName;
	protected LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Sized to the review2 portrait dimensions and fed URLs by imageThumbWorkerUrlsAdapter.
	 */
	private ImageResizer mImageWorker;
	ImageCache imageCache;
	public LoveHelpReviewSubAdapter(Context context,
			List<LoveHelpReviewSub> datas, String fName)
	{
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		// fName is shown unchanged on every row, next to each reply's own nickname.
		this.fName = fName;
		mContext=context;
		initImageLoader();
	}
	/**
	 * Returns the cache built in initImageLoader; it is set once the constructor has returned.
	 */
	public ImageCache getImageChache(){
		return imageCache;
	}
	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder;
		// Unlike in the parent adapter, data is a local here, so nothing carries over between
		// rows.
		LoveHelpReviewSub data = datas.get(position);
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.lovehelp_review_item2,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.review_content = (TextView) convertView
					.findViewById(R.id.review_content);
			viewHolder.review_time = (TextView) convertView
					.findViewById(R.id.review_time);
			viewHolder.review_username = (TextView) convertView
					.findViewById(R.id.review_username);
			viewHolder.review_name = (TextView) convertView
					.findViewById(R.id.review_name);
			viewHolder.review_user_image = (ImageView) convertView
					.findViewById(R.id.review_user_image);
			convertView.setTag(viewHolder);

		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.review_username.setText(data.getNickName());
		viewHolder.review_name.setText(fName);
		String time=Util.strToDateLong(data.getTime());
		// The StringBuilder only copies time. A null time becomes the text "null" through append.
		viewHolder.review_time.setText(new StringBuilder()
				.append(time).toString());
		// A new SetPngText is made on every bind, and the leading space is part of the text it
		// renders.
		SetPngText pngtext = new SetPngText(mContext);
		pngtext.setSpannableText(viewHolder.review_content,
				" " + data.getContent());
		// position must index datas, because imageThumbWorkerUrlsAdapter maps it to the avatar
		// URL.
		mImageWorker.loadImage(position,viewHolder.review_user_image);
		return convertView;
	}

	private static class ViewHolder
	{
		private TextView review_name;
		private TextView review_content;
		private TextView review_time;
		private TextView review_username;
		private ImageView review_user_image;

	}
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailHelpLoveReview2");
		// This is an eighth of the memory class in bytes; a class of 64 gives 8,388,608.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 8;
		// Thumbnails are requested at the portrait dimension sizes, truncated from float pixels to
		// int.
		mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources().getDimension(R.dimen.review2_portrait_winth),(int)mContext.getResources().getDimension(R.dimen.review2_portrait_height));
		imageCache = new ImageCache(mContext, cacheParams);
		// The field initializer for imageThumbWorkerUrlsAdapter has already run when the
		// constructor calls this, so the reference is not null.
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		// The default avatar shows while a load is pending.
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		mImageWorker.setImageCache(imageCache);
	}
	/**
	 * Maps a row index to the avatar URL built from the reply's portrait and reports the list
	 * size. Both read datas live, so they follow later changes to the list.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// A null portrait gives a URL ending in "null".
			return "http://files.example/uploads/head/100X100/" + datas.get(num).getPortrait();
		}
		@Override
		public int getSize() {
			return datas.size();
		}
	};
}
