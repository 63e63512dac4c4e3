/*
 * Shows letter reviews as rows with an avatar, a nickname, emoji-aware content and a formatted
 * time. The constructor first builds an image cache and fetcher, then stores either the whole
 * review list or only its first two entries. The fetcher reads that list through
 * imageThumbWorkerUrlsAdapter, which maps a row position to a portrait address. getView asks the
 * fetcher for each avatar by position, and getImageChache exposes the cache so its owner can clear
 * it.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.data.GetLetterDetailMessage;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.ArrayList;
import java.util.List;

public class BiaobaiReviewsAdapter extends BaseAdapter{
	private Context mContext;
	protected LayoutInflater mInflater;
	List<GetLetterDetailMessage> datas;
	//图片缓存
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;
	/**
	 * 保持只加载当前一屏的图片的适配器
	 */
  public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			// Reads datas only when called, not at construction, so it works even though
			// initImageLoader runs before datas is assigned.
			return "http://file.example/uploads/head/200X200/" + datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};
   /**
	         * 保持只加载当前一屏的图片的适配器end
	         */
	public BiaobaiReviewsAdapter(Context context,List<GetLetterDetailMessage> datas,int flag) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		initImageLoader();
		// Example: seven reviews with flag 1 give a two-row preview, and with flag 2 all seven
		// rows. Two or fewer reviews are kept whole whatever the flag.
		if(datas.size()>2){
			if(flag==1){
				List<GetLetterDetailMessage> datas1 = new ArrayList<GetLetterDetailMessage>();
				for(int i =0;i<2;i++){
					datas1.add(datas.get(i));
				}
				this.datas = datas1;
			}else if(flag==2){
				this.datas = datas;
			}
		}else{
			this.datas = datas;
		}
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
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The avatar load below is keyed by this row position and resolved through
		// imageThumbWorkerUrlsAdapter, so that adapter and the rows both index the same datas
		// list.
		GetLetterDetailMessage data = datas.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dynamic_review_item2, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.review_time = (TextView) convertView.findViewById(R.id.review_time);
			viewHoder.review_name = (TextView) convertView.findViewById(R.id.review_name);
			viewHoder.review_content = (TextView) convertView.findViewById(R.id.review_content);
			viewHoder.review_btn = (LinearLayout) convertView.findViewById(R.id.review_btn);
			viewHoder.review_user_image= (ImageView) convertView.findViewById(R.id.review_user_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		//加載圖片
		mImageWorker.loadImage(position, viewHoder.review_user_image);
		  //加载用户名
		viewHoder.review_name.setText(data.getNickName());
		  //加载评论内容
		SetPngText pngtext = new SetPngText(mContext);
		// A space is put in front of the content before SetPngText turns it into spannable text on
		// review_content.
		pngtext.setSpannableText(viewHoder.review_content, " "+data.getContent());
		  //加载评论时间
		viewHoder.review_time.setText(Util.strToDateLong(data.getTime()));
		return convertView;
	}
	
  private static class ViewHolder {
	    private TextView review_time;
		private TextView review_name;
		private TextView review_content;
		private ImageView review_user_image;
		private LinearLayout review_btn;
	}
  
	/**
	 * Sizes the memory cache at a sixteenth of the VM's maximum heap: a 268435456-byte limit
	 * divided by 16 gives 16777216 bytes. The fetcher is built with the dimen_45 size for both
	 * width and height, and shows leter_bg2 while an image loads.
	 */
	private void initImageLoader() {
	 //Get max available VM memory in bytes.
     final int maxMemory = (int) Runtime.getRuntime().maxMemory();

     // Use 1/16th of the available memory for this memory cache.
     final int cacheSize = maxMemory / 16;

    //设置图片缓存大小为程序最大可用内存的1/16
    ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailbiaobai_dongtai_review");
    cacheParams.memCacheSize = cacheSize;
    imageCache = new ImageCache(mContext, cacheParams);
    mImageWorker = new ImageFetcher(mContext, (int)(mContext.getResources().getDimension(R.dimen.dimen_45)),
    		(int)mContext.getResources().getDimension(R.dimen.dimen_45));
    // Registering imageThumbWorkerUrlsAdapter is what lets getView call loadImage with nothing but
    // a row position.
    mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
    mImageWorker.setLoadingImage(R.drawable.leter_bg2);
    mImageWorker.setImageCache(imageCache);
	}
   
	/**
	 * 需要开放出来的图片缓存，供外部清理
	 */
	public ImageCache getImageChache(){
		// Returns the same cache the fetcher was given, so clearing it affects the avatars this
		// adapter shows.
		return imageCache;
	}
}
