/*
 * Shows system messages in a list, each row with the nickname, the message body, a formatted time,
 * a portrait and a badge marking new messages. The constructor builds a square thumbnail
 * ImageFetcher with a memory cache. The fetcher's url adapter reads the same datas list that
 * getView binds, so the position passed to loadImage selects the matching portrait. Rows are
 * recycled through a ViewHolder kept in each row's tag, and the BadgeView is created once per
 * inflated row.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.SystemMessage;
import com.melvovik.fengxin.R;
import com.melvovik.helper.BadgeView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public final class SystemMessageListAdapter extends BaseAdapter {
	List<SystemMessage> datas;
	protected LayoutInflater mInflater;

	private Context mContext;
	private ImageResizer mImageWorker;

	ImageCache imageCache = null;
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {

			// Forms the request url by appending the row's portrait value to a fixed thumbnail
			// path.
			return "http://file.cdn.example/uploads/head/100X100/"
					+ datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {

			return datas.size();
		}
	};

	public SystemMessageListAdapter(Context context, List<SystemMessage> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;

		initImageLoader();
	}

	private void initImageLoader() {
		// A third of the value from Utils.getMemoryClass scaled by 1024 * 1024, computed in int
		// arithmetic with the multiplication first; a value of 48 gives 16777216 bytes.
		final int memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
				/ 3;
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailmessage_2");
		cacheParams.memCacheSize = memCacheSize;

		// Width and height both come from friend_photo_width, so the thumbnails are square.
		mImageWorker = new ImageFetcher(mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_width), (int) mContext
						.getResources().getDimension(
								R.dimen.friend_photo_width));

		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.system_message_notify_bg);

		// The cache is attached after the adapter and the loading image are set, and
		// getImageChache returns this same instance to callers.
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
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
	public View getView(int position, View mView, ViewGroup mParent) {
		SystemMessage data = datas.get(position);
		ViewHolder viewHoder = null;
		if (mView == null) {
			mView = mInflater.inflate(R.layout.message_list_item, mParent,
					false);
			viewHoder = new ViewHolder();
			viewHoder.message_image = (ImageView) mView
					.findViewById(R.id.message_image);
			viewHoder.message_name = (TextView) mView
					.findViewById(R.id.message_name);
			viewHoder.message = (TextView) mView.findViewById(R.id.message);
			viewHoder.message_date = (TextView) mView
					.findViewById(R.id.message_date);

			viewHoder.layout = (RelativeLayout) mView
					.findViewById(R.id.message_image_layout);
			// The badge is attached to the layout around the image and styled only here; later
			// binds change only its text and whether it shows.
			viewHoder.badgeView = new BadgeView(mContext, viewHoder.layout);
			viewHoder.badgeView.setBadgePosition(2); 
			viewHoder.badgeView.setTextColor(Color.WHITE);
			viewHoder.badgeView.setBackgroundResource(R.drawable.num);
			viewHoder.badgeView.setTextSize(12);
			viewHoder.badgeView.setGravity(Gravity.CENTER);
			
			mView.setTag(viewHoder);

		} else {
			viewHoder = (ViewHolder) mView.getTag();
		}
		viewHoder.message_name.setText(data.getNickname());
		viewHoder.message.setText(data.getBody());
		// The date is formatted only when a time string is present.
		if (data.getTime() != null) {

			viewHoder.message_date.setText(Util.strToDateLong(data.getTime()));
		}
		
		// Only a flag of exactly 1 shows the badge; any other value hides it, which also clears a
		// badge left over on a recycled row.
		if(data.getNewFlag() == 1)
		{
			viewHoder.badgeView.setText("新");
			viewHoder.badgeView.show();
		}else
		{
			viewHoder.badgeView.hide();
		}
		mImageWorker.loadImage(position, viewHoder.message_image,8);

		return mView;
	}

	// 具体组件的初始化
	private static class ViewHolder {
		private TextView message_name;
		private TextView message;
		private TextView message_date;
		private ImageView message_image;
		private BadgeView badgeView;
		private RelativeLayout layout;
	}
}
