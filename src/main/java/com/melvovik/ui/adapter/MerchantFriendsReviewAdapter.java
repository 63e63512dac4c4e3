/*
 * Builds review rows for a merchant from MerchantCommitData. Each row shows a star score,
 * nickname, content, a date and an hour taken from the same time string, plus the reviewer's
 * portrait loaded through an ImageFetcher. The constructor stores the list and runs
 * initImageLoader, which creates the cache and fetcher and registers imageThumbWorkerUrlsAdapter.
 * That adapter turns a position into a head-image address from the entry's portrait. getView
 * caches the row's six child views in a ViewHoder and fills them on each call.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvovik.data.MerchantCommitData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

/**
 * 商户评论适配器.
 */
public class MerchantFriendsReviewAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	private Context mContext;
	List<MerchantCommitData> datas;
	private ImageResizer mImageWorker;
	/**
	 * Created in initImageLoader during construction; getImageChache returns this same instance
	 * the fetcher uses.
	 */
	ImageCache imageCache = null;
    
	public MerchantFriendsReviewAdapter(Context context, List<MerchantCommitData> data) {
		this.datas = data;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	@Override
	public int getCount() {
		return this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		MerchantCommitData data = datas.get(position);
		// The child lookups run once per inflated view; a recycled view brings back its ViewHoder
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.merchant_review_item,parent, false);
			viewHoder = new ViewHoder();
			viewHoder.review_content = (TextView) convertView.findViewById(R.id.review_content);
			viewHoder.review_time = (TextView) convertView.findViewById(R.id.review_time);
			viewHoder.review_username = (TextView) convertView.findViewById(R.id.review_username);
			viewHoder.review_user_image = (ImageView) convertView.findViewById(R.id.review_user_image);
			viewHoder.review_merchant_score = (RatingBar) convertView.findViewById(R.id.review_merchant_score);
			viewHoder.review_time2 = (TextView) convertView.findViewById(R.id.review_time2);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// The score arrives as a string and is parsed with Integer.valueOf, so "4" sets progress
		// 4. Text that is not a whole number throws NumberFormatException, and a null score leaves
		// the bar untouched.
		if(data.getGeneralScore()!=null){
			viewHoder.review_merchant_score.setProgress(Integer.valueOf(data.getGeneralScore()));
		}
		// Appending an empty string turns each value into a String before setText.
		viewHoder.review_username.setText(data.getNickName()+"");
		// The same time string goes through two Util formatters, one for the date view and one for
		// the hour view in review_time2.
		viewHoder.review_time.setText(Util.strToDateMondth(data.getTime()) + "");
		viewHoder.review_time2.setText(Util.strToHourString(data.getTime())+"");
		viewHoder.review_content.setText(data.getContent()+"");
		// The fetcher is given the row index, which imageThumbWorkerUrlsAdapter maps to the
		// reviewer's portrait address.
		mImageWorker.loadImage(position, viewHoder.review_user_image,8);
		return convertView;
	}

	private static class ViewHoder {
		private TextView review_content;
		private TextView review_time;
		private TextView review_username;
		private ImageView review_user_image;
		private RatingBar review_merchant_score;
		private TextView review_time2;
	}

	private void initImageLoader() {
		// The memory cache gets a third of the app's memory class in bytes: with 32,
		// 1024*1024*32/3 = 11,184,810.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailm_f_review");
		// The ImageFetcher takes care of loading images into our ImageView children
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		// Decode size comes from the friend photo dimension resources, with the float pixel values
		// cut down to whole pixels by the casts.
		mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources().getDimension(R.dimen.friend_photo_width), (int)mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		// The default avatar is shown while a portrait is still loading.
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	/**
	 * Because field initializers run before the constructor body, this adapter exists when
	 * initImageLoader registers it. Both methods read datas at call time.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		public Object getItem(int num) {
			return "http://file.imagestore.example/uploads/head/100X100/"+datas.get(num).getPortrait();
		}
		public int getSize() {
			return datas.size();
		}
	};
}
