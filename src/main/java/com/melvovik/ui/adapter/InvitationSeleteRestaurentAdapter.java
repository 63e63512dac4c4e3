/*
 * Lists restaurants for an invitation, each row with a thumbnail, name, address, fan count,
 * per-capita price and a cuisine label chosen from the merchant type id. The constructor builds
 * the image loader, which reads thumbnail URLs through imageThumbWorkerUrlsAdapter by row
 * position. getView fills the text fields from each SearchPageData and asks the loader for the
 * image at that position.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.SearchPageData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class InvitationSeleteRestaurentAdapter extends BaseAdapter {
	List<SearchPageData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	private ImageResizer mImageWorker;

	public InvitationSeleteRestaurentAdapter(Context context,
			List<SearchPageData> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnail");

		// For example, memory class 64 gives 1024 * 1024 * 64 / 3 = 22369621 after integer
		// division.
		int memClass = Utils.getMemoryClass(mContext);
		// Use 1/3th of the available memory for this memory cache.
		cacheParams.memCacheSize = 1024 * 1024 * memClass / 3;

		// Decode size comes from the merchant_photo dimensions, truncated to int.
		mImageWorker = new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.merchant_photo_width),
				(int) mContext.getResources().getDimension(
						R.dimen.merchant_photo_heigth));

		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(new ImageCache(mContext, cacheParams));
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
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchPageData data = datas.get(position);
		ViewHolder1 viewHoder;
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.invitation_selete_restaurant_item, parent, false);
			viewHoder = new ViewHolder1();
			viewHoder.restaurant_address = (TextView) convertView
					.findViewById(R.id.restaurant_address);
			viewHoder.res_fans_num = (TextView) convertView
					.findViewById(R.id.res_fans_num);
			viewHoder.caper = (TextView) convertView.findViewById(R.id.caper);
			viewHoder.dish_type = (TextView) convertView
					.findViewById(R.id.dish_type);
			viewHoder.restaurant_name = (TextView) convertView
					.findViewById(R.id.restaurant_name);
			viewHoder.restaurant_img = (ImageView) convertView
					.findViewById(R.id.restaurant_img);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder1) convertView.getTag();
		}

		viewHoder.restaurant_address.setText(data.getAddress() + "");
		// A null or empty fan count shows 0.
		if (data.getFans()!=null&&!data.getFans().equals("")) {
			viewHoder.res_fans_num.setText(data.getFans() + "");
		}else {
			viewHoder.res_fans_num.setText("0");
		}
		
		viewHoder.caper.setText(data.getPerCapita() + "");
		viewHoder.restaurant_name.setText(data.getMerchantName());
		// Integer.valueOf throws NumberFormatException for a null or non-numeric id.
		int sort = Integer.valueOf(data.getMerchantTypeId());
		// Ids 17 to 21 each set a fixed label; any other id leaves the label's current text
		// untouched.
		switch (sort) {
		case 17:
			viewHoder.dish_type.setText("中餐");
			break;
		case 18:
			viewHoder.dish_type.setText("西餐");
			break;
		case 19:
			viewHoder.dish_type.setText("亚洲餐");
			break;
		case 20:
			viewHoder.dish_type.setText("自助餐");
			break;
		case 21:
			viewHoder.dish_type.setText("休闲娱乐");
			break;
		}

		// The position is passed, not a URL; the worker resolves it through
		// imageThumbWorkerUrlsAdapter.
		mImageWorker.loadImage(position, viewHoder.restaurant_img, 8);
		return convertView;
	}

	/**
	 * Holds the row's views so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder1 {
		public ImageView restaurant_img;
		public TextView restaurant_name;
		public TextView restaurant_address;
		public TextView dish_type;
		public TextView caper;
		public TextView res_fans_num;
	}

	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// The thumb value is used as the image source as it is, with no base prefix.
			return datas.get(num).getThumb();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

}
