/*
 * Shows the sub-replies under a post-bar review. Each row has the replier's nickname and portrait,
 * the fName string given to the constructor, a formatted time, and the content drawn through
 * SetPngText. Tapping a portrait reads the shared preference "fullData": "1" opens
 * UserInfoActivity for that replier, and any other value shows the application's moreDialog.
 * Portraits load through a fetcher whose URL adapter reads the same list that backs the rows.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.ArticleDetailSubReplayDatas;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class PostBarReviewSubReplayAdapter extends BaseAdapter {

	private ImageResizer mImageWorker;

	private static class ViewHolder {

		private TextView review_content;
		private TextView review_time;
		private TextView review_username;
		private TextView review_name;
		private ImageView review_user_image;

	}
	List<ArticleDetailSubReplayDatas> datas;
    /**
     * The same string goes into review_name on every row.
     */
    String fName;
	protected LayoutInflater mInflater;
	private Context mContext;
	ImageCache imageCache;

	public PostBarReviewSubReplayAdapter(Context context,
			List<ArticleDetailSubReplayDatas> datas,String fName) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.fName=fName;
		this.mContext = context;
		// The list, inflater and context are all set before the image loader is built from them.
		initImageLoader();
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	/**
	 * Maps a position to a portrait URL from a fixed 100X100 thumbnail path plus getPortrait();
	 * getSize follows getCount.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/head/100X100/"
					+ datas.get(num).getPortrait();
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
		// The position is the id, so ids shift when replies are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		ArticleDetailSubReplayDatas data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.postbar_review_item2,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.review_content = (TextView) convertView
					.findViewById(R.id.review_content);
			viewHoder.review_time = (TextView) convertView
					.findViewById(R.id.review_time);
			viewHoder.review_username = (TextView) convertView
					.findViewById(R.id.review_username);
			viewHoder.review_name = (TextView) convertView
					.findViewById(R.id.review_name);
			viewHoder.review_user_image = (ImageView) convertView
					.findViewById(R.id.review_user_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		viewHoder.review_username.setText(data.getNickName());
		viewHoder.review_name.setText(fName);
		// Util.strToDateLong formats the raw createTime string for display.
		String time = Util.strToDateLong(data.getCreateTime());
		viewHoder.review_time.setText(time + "");
		// A new SetPngText is made on every bind; setSpannableText puts the content, with a
		// leading space, into review_content.
		SetPngText pngtext = new SetPngText(mContext);
		pngtext.setSpannableText(viewHoder.review_content, " "
				+ data.getContent());
		// avatar_default shows until the replier's portrait for this position loads.
		mImageWorker.loadImage(position, viewHoder.review_user_image);
		// 查看用户信息
		viewHoder.review_user_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 查看详细传
						if (MelvoVikApplication.mPrefs.getString("fullData", "")
								.equals("1")) {
							Intent intent = new Intent(mContext,
									UserInfoActivity.class);
							// The replier's member id travels under the extra key "number".
							intent.putExtra("number", datas.get(position)
									.getMemberId());
							mContext.startActivity(intent);
						} else if (MelvoVikApplication.mPrefs.getString(
								"fullData", "").equals("0")) {
							MelvoVikApplication.getInstance().moreDialog(
									mContext, mInflater);
						} else {
							MelvoVikApplication.getInstance().moreDialog(
									mContext, mInflater);
						}
					}
				});
		return convertView;

	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailHelpLoveReview2");
		// Here the cache gets one eighth rather than a third: a memory class of 64 gives
		// 64*1024*1024/8 = 8,388,608.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 8;
		mImageWorker = new ImageFetcher(
				mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.review2_portrait_winth),
				(int) mContext.getResources().getDimension(
						R.dimen.review2_portrait_height));
		// The cache is kept in a field so getImageChache can return it.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		mImageWorker.setImageCache(imageCache);
	}
}
