/*
 * Shows sent invitations as rows with the meet time, a status label, the other member's nick name
 * and a portrait, reusing the received-invitation data type for each entry. Portraits are
 * requested by row position, and the ImageFetcher is given imageThumbWorkerUrlsAdapter, which
 * builds each URL from the same datas list. Row views are cached in a ViewHolder tag for reuse.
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

public class MySentdInvitionAdapter extends BaseAdapter {
	List<MyReceivedDetialData> datas;
	protected LayoutInflater mInflater;
	private ImageResizer mImageWorker;
	private Context mContext;

	public MySentdInvitionAdapter(Context c, List<MyReceivedDetialData> datas) {
		this.datas = datas;
		mInflater = LayoutInflater.from(c);
		mContext = c;
		initImageLoader();
	}

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");
		// With a memory class of 32 this gives 33,554,432 / 3, truncated to 11,184,810.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;

		mImageWorker = new ImageFetcher(mContext, (int) mContext
				.getResources().getDimension(R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		// The URL adapter is already initialised here, since field initialisers run before the
		// constructor body.
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(new ImageCache(this.mContext, cacheParams));
	}
	/**
	 * Appends the entry's portrait to the fixed head-image path, reading datas at call time so it
	 * tracks the current list.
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
			convertView = mInflater.inflate(R.layout.sent_invite_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.sent_meet_time = (TextView) convertView.findViewById(R.id.sent_meet_time);
			viewHoder.sent_status_content = (TextView) convertView.findViewById(R.id.sent_status_content);
			viewHoder.sent_user_portrait=(ImageView) convertView.findViewById(R.id.sent_user_portrait);
			viewHoder.users_text = (TextView) convertView.findViewById(R.id.users_text);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		
		
		viewHoder.sent_meet_time.setText(Util.strToDateLong(data.getTime()));
		// The status must be non-null; "5" and "6" map to their own labels and every other value
		// falls to the third.
		if (data.getStatus().equals("5")) {
			viewHoder.sent_status_content.setText("已同意");
		} else if (data.getStatus().equals("6")) {
			viewHoder.sent_status_content.setText("已拒绝");
		} else {
			viewHoder.sent_status_content.setText("等待回应");
		}
		// The nick name goes to setText directly, without the empty-string concatenation used for
		// the other rows' texts.
		viewHoder.users_text.setText(data.getNickName());
		// The row position is handed to the worker, which gets the matching URL from
		// imageThumbWorkerUrlsAdapter.
		mImageWorker.loadImage(position, viewHoder.sent_user_portrait, 8);
		return convertView;
	}

	private static class ViewHolder {
		public TextView sent_meet_time;
		public TextView sent_status_content;
		public ImageView sent_user_portrait;
		public TextView users_text;
	}

}
