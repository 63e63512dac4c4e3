/*
 * Shows the love event's goods as display-only grid cells with image, name, count and point cost,
 * and no send action. Images load by position through imageThumbWorkerUrlsAdapter, which builds
 * each URL from the row's image name. The memory cache is sized at one eighth of the app's memory
 * class.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.BaseResponse;
import com.melvovik.data.LoveActivityGoodsData;
import com.melvovik.data.LoveActivityXiuqiuData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

/**
 * 爱心活动礼物列表
 */
public class LoveEventGirlAdapter extends BaseAdapter
{
	/**
	 * Goods rows shown in the grid; getCount and getItem read this list directly.
	 */
	List<LoveActivityGoodsData> datas;

	List<LoveActivityXiuqiuData> xiuqiuDatas;

	protected LayoutInflater mInflater;

	private Context mContext;

	private int itemWidth;

	private ImageResizer mImageWorker;

	private ImageResizer mImageWorker1;

	BaseResponse baseResponse;

	ImageCache imageCache = null;

	/**
	 * Maps an item index to its goods image URL for the position-based loadImage in getView.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public int getSize() {
			return datas.size();
		}

		@Override
		public Object getItem(int num) {
			return "http://files.example/imThemes/views/helplove/images/" + datas.get(num).getImage();
		}
	};

	public LoveEventGirlAdapter(Context context, List<LoveActivityGoodsData> datas, int integral,
			int itemWidth) {
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.itemWidth = itemWidth;
		initImageLoader();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailloveEventGirl");
		// Memory class in megabytes times 1024*1024, divided by 8: a class of 128 gives 16,777,216
		// bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 8;

		// Goods images load at itemWidth; a second worker is set up for portraits at the portrait
		// dimension, each with its own ImageCache from the same params.
		mImageWorker = new ImageFetcher(mContext, itemWidth);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);

		mImageWorker1 = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(
				R.dimen.review_portrait_winth));
		mImageWorker1.setLoadingImage(R.drawable.leter_bg3);
		// imageCache ends on the portrait worker's cache, and that is what getImageChache returns.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker1.setImageCache(imageCache);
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
		ViewHolder1 viewHoder;
		LoveActivityGoodsData data = datas.get(position);
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.love_event_girl_item, parent, false);

			viewHoder = new ViewHolder1();
			viewHoder.love_event_name = (TextView) convertView.findViewById(R.id.love_event_name);
			viewHoder.love_event_integral = (TextView) convertView
					.findViewById(R.id.love_event_integral);
			viewHoder.love_event_num = (TextView) convertView.findViewById(R.id.love_event_num);
			viewHoder.love_event_image = (ImageView) convertView
					.findViewById(R.id.love_event_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder1) convertView.getTag();
		}
		// The image loads by position at itemWidth; the point label uses a fixed text prefix, not
		// a string resource.
		mImageWorker.loadImage(position, viewHoder.love_event_image, itemWidth, 0);
		viewHoder.love_event_num.setText(data.getNum() + "");
		viewHoder.love_event_integral.setText("积分 " + data.getPoint());
		viewHoder.love_event_name.setText(data.getText() + "");
		return convertView;
	}

	public static class ViewHolder1 {
		public ImageView love_event_image;

		public TextView love_event_name;

		public TextView love_event_num;

		public TextView love_event_integral;
	}

	/**
	 * 设置秀群列表
	 */
	public void setUserData(List<LoveActivityXiuqiuData> users) {
		// Stores the list reference as given, without copying it.
		xiuqiuDatas = users;
	}

}
