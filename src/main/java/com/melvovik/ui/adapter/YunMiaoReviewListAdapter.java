/*
 * Binds YunMiaoReviewData rows into the merchant_commit_item layout: nickname, the raw time
 * string, content through SetPngText and a portrait thumbnail loaded by position through an
 * ImageFetcher with its own ImageCache. Each portrait is also clickable. The handler checks the
 * shared fullData preference and either opens UserInfoActivity for that reviewer or shows the
 * application's moreDialog.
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

import com.melvovik.data.YunMiaoReviewData;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.giftext.SetPngText;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class YunMiaoReviewListAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	List<YunMiaoReviewData> datas;
	private Context mContext;
	ImageCache imageCache;
	private ImageResizer mImageWorker;

	public YunMiaoReviewListAdapter(Context context, List<YunMiaoReviewData> key) {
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
	 * Set up before the constructor body runs, so initImageLoader can register it; it returns
	 * getPortrait() unchanged, so whatever that field holds is what the fetcher receives for the
	 * row.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		public Object getItem(int num) {
			return datas.get(num).getPortrait();
		}

		public int getSize() {
			return datas.size();
		}
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		YunMiaoReviewData data = datas.get(position);
		// Views are inflated and looked up once per new row; recycled rows reuse the holder stored
		// in the tag.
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
		viewHoder.review_username.setText(data.getNickName() + "");
		// The time is shown as stored, with concatenation turning null into the text "null".
		viewHoder.review_time.setText(data.getTime()+ "");
		SetPngText pngtext = new SetPngText(mContext);
		pngtext.setSpannableText(viewHoder.review_content, " "
				+ data.getContent());
		// The image worker gets only the position; imageThumbWorkerUrlsAdapter maps it to
		// getPortrait() of that row.
		mImageWorker.loadImage(position, viewHoder.review_user_image);
		
		// The listener is replaced on every bind, so a recycled view always acts for the row it
		// currently shows; position is final because the anonymous class captures it.
		viewHoder.review_user_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the exact value "1" opens the profile; the empty default used when the key
				// is missing, "0" and any other value all lead to moreDialog.
				if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {
					Intent intent = new Intent(mContext,UserInfoActivity.class);
					// Reads datas at click time, so if the list changed since binding, the number
					// comes from whatever row now sits at this position.
					intent.putExtra("number", datas.get(position).getNumber());
					mContext.startActivity(intent);
				} else {
					 if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
						 MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
				        } else {
				        	 MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
				        }
				}
			}
		});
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
				"thumbnailyunmiaoReview");

		// A third of the memory class times 1024*1024 in int division: a class of 128 gives
		// 128*1048576/3 = 44,739,242.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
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
