/*
 * Shows post-bar message entries in a list, each row with the sender's nickname, title, content,
 * creation time, read status and a portrait thumbnail. The constructor stores the backing list and
 * then builds an image fetcher with its own memory cache. Rows reuse inflated views through a
 * ViewHolder kept in the view's tag. getView fills the text from the item at that position and
 * asks the fetcher to load the portrait, and the fetcher turns the position into a URL through
 * imageThumbWorkerUrlsAdapter, which reads the same list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.ArticleMessageData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class PostBarListMessageAdapter extends BaseAdapter {
	/**
	 * Decodes portraits at the friend_photo dimensions; built in initImageLoader and used by
	 * getView for every row.
	 */
	private ImageResizer mImageWorker;
	/**
	 * Holds a row's child views so a recycled row skips findViewById; delete_btn and
	 * mine_postbarlayout are looked up but getView sets nothing on them.
	 */
	public static class ViewHolder {
		public TextView postbar_item_list_name;
		public TextView postbar_item_list_title;
		public TextView postbar_item_list_content;
		public TextView postbar_item_list_time;
		public TextView postbar_item_list_stauts;
		public ImageView postbar_item_list_img;
		public Button delete_btn;
		public RelativeLayout mine_postbarlayout;
	}

	/**
	 * One list backs getCount, getItem, getView and the URL adapter, so they agree on size and
	 * order.
	 */
	List<ArticleMessageData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	ImageCache imageCache = null;
	public PostBarListMessageAdapter(Context context,
			List<ArticleMessageData> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// Field initializers, including imageThumbWorkerUrlsAdapter, have already run here, so
		// setAdapter inside initImageLoader receives a non-null adapter.
		initImageLoader();
	}
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailP_B_list_mess");
		// The cast applies to maxMemory() before the division, so this is one eighth of the heap
		// limit in bytes: a 64 MB limit gives 8,388,608.
		cacheParams.memCacheSize=(int)Runtime.getRuntime().maxMemory()/8;
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker = new ImageFetcher(mContext,
				(int)mContext.getResources().getDimension(R.dimen.friend_photo_width),
				(int)mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);
	}
	public ImageCache getImageChache() {
		return imageCache;
	}
	/**
	 * Turns a position into a portrait URL by appending getPortrait() to a fixed 100X100 thumbnail
	 * path; getSize matches getCount.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/head/100X100/"+datas.get(num).getPortrait();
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
		// The position is the id, so an id follows the slot and not the item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		final ArticleMessageData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.postbar_message_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.postbar_item_list_name = (TextView) convertView
					.findViewById(R.id.postbar_item_list_name1);
			viewHoder.postbar_item_list_title = (TextView) convertView
					.findViewById(R.id.postbar_item_list_title1);
			viewHoder.postbar_item_list_content = (TextView) convertView
					.findViewById(R.id.postbar_item_list_content2);
			viewHoder.postbar_item_list_time = (TextView) convertView
					.findViewById(R.id.postbar_item_list_time2);
			viewHoder.postbar_item_list_stauts= (TextView) convertView
					.findViewById(R.id.postbar_item_list_stauts);
			viewHoder.postbar_item_list_img = (ImageView) convertView
					.findViewById(R.id.postbar_item_list_img1);
			viewHoder.delete_btn=(Button)convertView.findViewById(R.id.delete_btn);
      		viewHoder.mine_postbarlayout=(RelativeLayout)convertView.findViewById(R.id.mine_postbarlayout);
      		// Storing the holder as the tag lets the else branch recover it when the view is
      		// recycled.
      		convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		viewHoder.postbar_item_list_name.setText(data.getNickName());
		viewHoder.postbar_item_list_title.setText(data.getTitle());
		viewHoder.postbar_item_list_content.setText(data.getContent());
		if(data.getCreateTime()!=null){
		  // Util.strToDateLong turns the raw createTime string into the displayed text.
		  viewHoder.postbar_item_list_time.setText(Util.strToDateLong(data.getCreateTime()));
		}
		// Status "1" shows 未读 (unread), "2" shows 已读 (read) on a black background, and any other
		// value leaves the view as it is; getStatus() must not return null, or equals throws.
		if(data.getStatus().equals("1")){
			viewHoder.postbar_item_list_stauts.setText("未读");
		}else if(data.getStatus().equals("2")){
			viewHoder.postbar_item_list_stauts.setText("已读");
			viewHoder.postbar_item_list_stauts.setBackgroundColor(Color.BLACK);
		}
		// Shows user_def_bg until the portrait for this position arrives.
		mImageWorker.loadImage(position, viewHoder.postbar_item_list_img);
		return convertView;
	}
}
