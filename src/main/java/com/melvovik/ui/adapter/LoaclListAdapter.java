/*
 * Binds a list of LocalListExtraData rows to views that show a dish name and a thumbnail. The
 * constructor builds an ImageFetcher backed by an ImageCache sized from the device memory class.
 * getView reuses row views through a ViewHolder kept in the view tag and asks the fetcher to load
 * the image for the row's position. imageThumbWorkerUrlsAdapter turns that same position into a
 * photo URL taken from the same datas list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.LocalListExtraData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class LoaclListAdapter extends BaseAdapter {

	private Context mContext;

	private List<LocalListExtraData> datas;
	protected LayoutInflater mInflater;

	
	/**
	 * Created in initImageLoader and handed out by getImageChache.
	 */
	ImageCache imageCache = null;
	public LoaclListAdapter(Context context, List<LocalListExtraData> datas) {
		super();
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;

		// Runs after the field initializers, so imageThumbWorkerUrlsAdapter already exists when it
		// is registered with the fetcher.
		initImageLoader();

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
		// The row index doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LocalListExtraData data = datas.get(position);
		ViewHolder viewHoder;
		// Child views are inflated and looked up only for a new row; recycled rows carry their
		// ViewHolder in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.local_list_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.text = (TextView) convertView.findViewById(R.id.list_text);
			viewHoder.img = (ImageView) convertView.findViewById(R.id.list_img);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		viewHoder.text.setText(data.getCaiName());
		// The position is the same index imageThumbWorkerUrlsAdapter uses to build a URL, so the
		// row text and the image both read the same datas entry.
		mImageWorker.loadImage(position, viewHoder.img);
		return convertView;
	}

	private static class ViewHolder {
		public TextView text;
		public ImageView img;
		
	}

	
	/**
	 * Maps an index to a 290x290 photo URL by appending the item's photo name; getSize reads the
	 * live list size.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter =new ImageWorker.ImageWorkerAdapter() {
		
		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/famousdish/290X290/"+datas.get(num).getCaiPhoto();
		}
		
		@Override
		public int getSize() {
			return datas.size();
		}
	};
	
	
	
	private ImageResizer mImageWorker;
	/**
	 * Initialize providers, including an image cache and an image fetcher.
	 */
	private void initImageLoader() {
		/**
		 * Cache
		 */
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaillocal_list_p");
		// The memory class is in megabytes, so a class of 48 gives 48*1024*1024/3 = 16 MiB of
		// memory cache.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources().getDimension(R.dimen.dimen_75),(int)mContext.getResources().getDimension(R.dimen.dimen_60));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		imageCache=new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	
	/**
	 * get the ImageCache Obj
	 */
	public ImageCache getImageChache(){
		return imageCache;
	}
	
	
}
