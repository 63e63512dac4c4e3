/*
 * Binds private message summaries to list rows. Each row shows a direction label, the other user's
 * nickname with an "@" prefix, a formatted time and an avatar. The flag given at construction
 * fixes the label for every row, so one adapter instance serves one direction. Avatars come
 * through an ImageFetcher whose worker adapter maps a row index to a URL from the same datas list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.PrivateMessageData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class LoveMessageListAdapter extends BaseAdapter
{
	List<PrivateMessageData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
    /**
     * A value of 1 selects the first label in getView, and any other value selects the second.
     */
    private int flag;
	public LoveMessageListAdapter(Context context,
			List<PrivateMessageData> datas, int flag)
	{
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		mContext=context;
		// initImageLoader reads only mContext, so flag can be set after it. The worker adapter
		// field is already assigned, because field initializers run before the constructor body.
		initImageLoader();
		this.flag=flag;		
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
		PrivateMessageData data = datas.get(position);
		// A recycled row reuses the ViewHolder from its tag. All four views are rebound below, so
		// nothing from the previous message stays visible.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.love_message_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.love_message_username = (TextView) convertView
					.findViewById(R.id.love_message_username);
			viewHolder.love_message_time = (TextView) convertView
					.findViewById(R.id.love_message_time);
			viewHolder.love_message_user_image = (ImageView) convertView
					.findViewById(R.id.love_message_user_image);
			viewHolder.love_message_username_text = (TextView) convertView
					.findViewById(R.id.love_message_username_text);
			convertView.setTag(viewHolder);

		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(flag==1){
			viewHolder.love_message_username_text.setText("收到");
		}else{
			viewHolder.love_message_username_text.setText("发给");
		}
		viewHolder.love_message_username.setText("@" + data.getNickName());
		viewHolder.love_message_time.setText(new StringBuilder().append(
				Util.strToDateLong(data.getTime())).toString());		
		// The row position is the index the worker adapter resolves to this entry's portrait URL.
		mImageWorker.loadImage(position,viewHolder.love_message_user_image,8);
		return convertView;
	}

	private static class ViewHolder
	{
		private TextView love_message_username;
		private TextView love_message_time;
		private ImageView love_message_user_image;
		private TextView love_message_username_text;
	}
	private ImageResizer mImageWorker;
	/**
	 * The memory cache here is a third of the memory class in bytes: with 64, 1024*1024*64/3 =
	 * 22,369,621 after integer division. The ImageCache is passed straight to the fetcher and kept
	 * in no field.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnail");
		cacheParams.memCacheSize = 1024 * 1024
				* Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext,(int)mContext.getResources().getDimension(R.dimen.portrait_winth),(int)mContext.getResources().getDimension(R.dimen.portrait_height));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		mImageWorker.setImageCache(new ImageCache(mContext,cacheParams));
	}
	/**
	 * Appends the entry's portrait to a fixed 100X100 head path and reports the live list size.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/head/100X100/" + datas.get(num).getPortrait();
		}
		@Override
		public int getSize() {
			return datas.size();
		}
	};
}
