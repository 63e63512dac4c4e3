/*
 * Binds private message entries to chat-style rows. Each message gets an incoming or outgoing
 * layout, chosen by comparing its sender number with the number saved in the application's
 * preferences. Each row shows emoji-aware content, a formatted time and the sender's avatar. The
 * avatar comes through an ImageFetcher whose worker adapter maps the row index to a URL from the
 * same datas list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.LoveHelpMessageDetailData;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class LoveMessageDetailListAdapter extends BaseAdapter
{
	private List<LoveHelpMessageDetailData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	private ImageCache imageCache;
	private ImageResizer mImageWorker;
	public LoveMessageDetailListAdapter(Context context,
			List<LoveHelpMessageDetailData> datas)
	{
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		initImageLoader();
	}

	public ImageCache getImageChache()
	{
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
		// A row is inflated on every call, because its layout depends on the message's sender. A
		// recycled convertView could hold the other layout.
		ViewHolder viewHolder;
		viewHolder = new ViewHolder();
		View view;
		// A message whose number differs from the stored "number" uses love_message_detail_in, and
		// a matching one uses love_message_detail_out. getNumber() must not be null. With nothing
		// stored, the default "" matches no non-empty number, so those rows are incoming.
		if (!datas.get(position).getNumber()
				.equals( MelvoVikApplication.mPrefs.getString("number", "")))
		{
			view = mInflater.inflate(R.layout.love_message_detail_in,
					parent, false);
		}
		else
		{
			view = mInflater.inflate(R.layout.love_message_detail_out,
					parent, false);
		}
		viewHolder.love_message_msg = (TextView) view
				.findViewById(R.id.love_message_msg);
		viewHolder.love_message_date = (TextView) view
				.findViewById(R.id.love_message_date);
		viewHolder.love_message_detail_user_img = (ImageView) view
				.findViewById(R.id.love_message_detail_user_img);
		view.setTag(viewHolder);
		SetPngText pngtext = new SetPngText(mContext);
		pngtext.setSpannableText(viewHolder.love_message_msg,
				" " + datas.get(position).getContent());
		viewHolder.love_message_date.setText(new StringBuilder()
				.append(Util.strToDateLong(datas.get(position).getTime()))
				.toString());
		// The row position is the index the worker adapter turns back into this message's portrait
		// URL.
		mImageWorker.loadImage(position,viewHolder.love_message_detail_user_img);
		return view;
	}

	private static class ViewHolder
	{
		private TextView love_message_msg;
		private TextView love_message_date;
		private ImageView love_message_detail_user_img;
	}
	/**
	 * Keyed thumbnaillovemessageD, with a memory cache of one eighth of the memory class in bytes;
	 * for example, 128 gives 16,777,216. The ImageCache is kept in a field so getImageChache can
	 * return it.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaillovemessageD");
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 8;
		mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources().getDimension(R.dimen.portrait_winth),(int)mContext.getResources().getDimension(R.dimen.portrait_height));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.avatar_default);
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	/**
	 * Reads datas at call time, so the size and URLs follow the current list.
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
