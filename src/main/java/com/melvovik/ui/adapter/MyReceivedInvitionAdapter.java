/*
 * Shows received invitations as rows with nick name, number, gender mark, formatted meet time, a
 * status label and a portrait. For the portrait, getView passes the row position rather than a
 * URL. The ImageFetcher is given imageThumbWorkerUrlsAdapter, which maps an index to a portrait
 * URL over the same datas list, so both must index the same items. Row views are cached in a
 * ViewHolder tag on recycled rows.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.MyReceivedDetialData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class MyReceivedInvitionAdapter extends BaseAdapter {

	List<MyReceivedDetialData> datas;
	private ImageResizer mImageWorker;
	protected LayoutInflater mInflater;
	private Context mContext;

	public MyReceivedInvitionAdapter(Context c, List<MyReceivedDetialData> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(c);
		mContext = c;
		initImageLoader();
	}

	private void initImageLoader() {
		// The same cache name "thumbnail" is used by MySentdInvitionAdapter's cache parameters.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");
		// Multiplying before dividing, a memory class of 64 gives 67,108,864 / 3, which integer
		// division truncates to 22,369,621.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;

		mImageWorker = new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		// This runs inside the constructor, but the field it passes has already been initialised,
		// because Java runs instance field initialisers before the constructor body.
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(new ImageCache(this.mContext, cacheParams));
	}
	/**
	 * Reads datas on every call instead of copying it, so it always follows the adapter's current
	 * list; the index is appended as the portrait file to the fixed head-image path.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		public Object getItem(int num) {
			return "http://file.portraits.example/uploads/head/100X100/"+datas.get(num).getPortrait();
		}

		public int getSize() {
			return datas.size();
		}
	};
	public int getCount() {
		return datas.size();
	}

	public Object getItem(int position) {
		return datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MyReceivedDetialData data = datas.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.receive_invite_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHoder.user_nunber = (TextView) convertView.findViewById(R.id.user_nunber);
			viewHoder.meet_time = (TextView) convertView.findViewById(R.id.meet_time);
			viewHoder.status_content = (TextView) convertView.findViewById(R.id.status_content);
			viewHoder.user_portrait = (ImageView) convertView.findViewById(R.id.user_portrait);
			viewHoder.user_gender = (ImageView) convertView.findViewById(R.id.user_gender);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		viewHoder.user_name.setText(data.getNickName() + "");
		viewHoder.user_nunber.setText(data.getNumber() + "");
		// Only "L" and "M" set a background; a null or other value leaves whatever a recycled row
		// last showed.
		if(data.getGender()!=null){
			if (data.getGender().equals("L")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.girl_bg);
			}else if(data.getGender().equals("M")){
				viewHoder.user_gender.setBackgroundResource(R.drawable.boy_bg);
			}
		}
		
		// The raw time string is reformatted by Util.strToDateLong before display.
		viewHoder.meet_time.setText(Util.strToDateLong(data.getTime()));
		// getStatus must not be null, since equals is called on it; "5" and "6" each pick a fixed
		// label and any other value, such as "1", gets the third.
		if (data.getStatus().equals("5")) {
			viewHoder.status_content.setText("已同意");
		} else if (data.getStatus().equals("6")) {
			viewHoder.status_content.setText("已拒绝");
		} else {
			viewHoder.status_content.setText("等待回应");
		}
		// The position is passed instead of a URL; the URL for it comes from
		// imageThumbWorkerUrlsAdapter.
		mImageWorker.loadImage(position, viewHoder.user_portrait, 8);
		return convertView;
	}

	private static class ViewHolder {
		public TextView user_name;
		public TextView user_nunber;
		public ImageView user_gender;
		public TextView status_content;
		public TextView meet_time;
		public ImageView user_portrait;
	}

}
