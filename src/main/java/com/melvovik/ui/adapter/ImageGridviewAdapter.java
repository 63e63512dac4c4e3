/*
 * Shows a grid of thumbnails for a list of image names. The constructor builds a memory cache and
 * a fetcher sized to the dimen_70 resource. The fetcher's URL adapter turns each position into a
 * URL by appending the name to a fixed merchant path, so getView passes only the position and the
 * cell's ImageView.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class ImageGridviewAdapter extends BaseAdapter {
	private List<String> datas;
	ImageCache imageCache=null;
	protected LayoutInflater mInflater;
	private ImageResizer mImageWorker;

	private Context mContext;

	/**
	 * Each entry in datas is an image name, and initImageLoader runs here so the fetcher exists
	 * before getView is first called.
	 */
	public ImageGridviewAdapter(Context context,List<String> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		mContext=context;
		initImageLoader();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_gridview_item , parent, false);
			viewHolder = new ViewHolder();
			viewHolder.album_pic = (ImageView) convertView
					.findViewById(R.id.album_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The cell shows the loading drawable until the image for this position arrives.
		mImageWorker.loadImage(position, viewHolder.album_pic);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView album_pic;
	}
	 private void initImageLoader() {
	        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams ( "thumbnailmerchantImagegGridview" );
			// getMemoryClass is in megabytes. It is multiplied by 1024*1024 and then divided by 8,
			// so a class of 64 gives 67,108,864 / 8 = 8,388,608 bytes.
			cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass ( mContext ) / 8 ;
			
			// Width and height both come from dimen_70, which makes the decoded thumbnails square.
			mImageWorker = new ImageFetcher ( 
					mContext, (int)mContext.getResources().getDimension(R.dimen.dimen_70),(int)mContext.getResources().getDimension(R.dimen.dimen_70));
			mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);// 在创建一个ImageLoader时,必须手动设置其Adapter
			
			mImageWorker.setLoadingImage ( R.drawable.leter_bg3); 
			
			// 获得一个ImageCache对象
			imageCache = new ImageCache ( mContext, cacheParams );
	        // 把ImageCache对象设置给它
			mImageWorker.setImageCache(  imageCache );
	    }
	 public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
	    	
	            @Override  
	            public Object getItem(int num) {  
	                  
	                // Each entry is appended as it stands to a fixed merchant path, so entries
	                // must be file names rather than full URLs.
	                return "http://files.example/uploads/merchant/300X300/"+datas.get(num);
	            }  
	      
	            @Override  
	            public int getSize() {  
	              
	                return datas.size();  
	            }  
	    };

}
