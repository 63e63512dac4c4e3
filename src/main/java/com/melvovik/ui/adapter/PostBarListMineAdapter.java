/*
 * Lists the user's own posts, each row with nickname, title, content, a relative posting time and
 * a portrait thumbnail. The constructor keeps the list and builds an image fetcher with its own
 * memory cache. The fetcher gets each portrait URL from imageThumbWorkerUrlsAdapter, which reads
 * the same list. getView reuses row views through a ViewHolder stored in the tag. It turns the gap
 * between createTime and now, as computed by Util.strTimeToData, into a minutes, hours or days
 * label.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.ArticleData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.Date;
import java.util.List;

public class PostBarListMineAdapter extends BaseAdapter {
	/**
	 * Decodes portraits at the friend_photo dimensions for the image view in each row.
	 */
	private ImageResizer mImageWorker;

	/**
	 * Holds a row's child views; delete_btn and mine_postbarlayout are looked up, but getView does
	 * not bind them.
	 */
	public static class ViewHolder {
		public TextView postbar_item_list_name;
		public TextView postbar_item_list_title;
		public TextView postbar_item_list_content;
		public TextView postbar_item_list_time;
		public ImageView postbar_item_list_img;
		public Button delete_btn;
		public RelativeLayout mine_postbarlayout;
	}

	/**
	 * Shared by the list methods and the URL adapter, so the row count and the image positions
	 * stay in step.
	 */
	List<ArticleData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	ImageCache imageCache = null;
	public PostBarListMineAdapter(Context context, List<ArticleData> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// Runs after datas and mContext are assigned; the URL adapter field was already set by its
		// initializer.
		initImageLoader();
	}
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailp_B_list_mine");
		// The int cast comes before the division by 8, so a 128 MB heap limit gives 16,777,216
		// bytes.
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
	 * Builds the portrait URL for a position from a fixed 100X100 thumbnail path and
	 * getPortrait(); getSize follows getCount.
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
		// The position doubles as the id, so ids are not tied to particular posts.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
       final ArticleData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.postbar_mine_list_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.postbar_item_list_name = (TextView) convertView
					.findViewById(R.id.postbar_item_list_name1);
			viewHoder.postbar_item_list_title = (TextView) convertView
					.findViewById(R.id.postbar_item_list_title1);
			viewHoder.postbar_item_list_content = (TextView) convertView
					.findViewById(R.id.postbar_item_list_content1);
			viewHoder.postbar_item_list_time = (TextView) convertView
					.findViewById(R.id.postbar_item_list_time1);
			viewHoder.postbar_item_list_img = (ImageView) convertView
					.findViewById(R.id.postbar_item_list_img1);
			viewHoder.delete_btn=(Button)convertView.findViewById(R.id.delete_btn);
      		viewHoder.mine_postbarlayout=(RelativeLayout)convertView.findViewById(R.id.mine_postbarlayout);
      		convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		viewHoder.postbar_item_list_name.setText(data.getNickName());
		viewHoder.postbar_item_list_title.setText(data.getTitle());
		viewHoder.postbar_item_list_content.setText(data.getContent());
		if(data.getCreateTime()!=null){
			// The current time is read on every bind, so the label reflects the moment the row is
			// drawn.
			long timestamp = System.currentTimeMillis();
			Date now=new Date(timestamp);
			String str=Util.strTimeToData(data.getCreateTime(),now);
			// Splitting on "-" gives fields that the code reads as days, hours and minutes, in
			// that order.
			String[] time=str.split("-");
			// Only a result of the form "0-0-N" shows N minutes; "0-0-15" gives 发表于:15分钟前 ("posted
			// 15 minutes ago"). Otherwise the hours or days field is shown.
			if(time[0].equals("0")){
				if(time[1].equals("0")){
					viewHoder.postbar_item_list_time.setText("发表于:"+time[2]+"分钟前");
				}else{
					// For example, "0-3-12" shows 发表于:3小时前 ("posted 3 hours ago"), and the minutes
					// are not shown.
					viewHoder.postbar_item_list_time.setText("发表于:"+time[1]+"小时前");
				}
			}else{
				// Any nonzero day count wins: "2-5-30" shows 发表于:2天前 ("posted 2 days ago").
				viewHoder.postbar_item_list_time.setText("发表于:"+time[0]+"天前");
			}
		}else{
			// Clearing the text keeps a recycled row from showing an earlier post's time.
			viewHoder.postbar_item_list_time.setText("");
		}
		// user_def_bg stays in the view until this position's portrait loads.
		mImageWorker.loadImage(position, viewHoder.postbar_item_list_img);
		return convertView;
	}
}
