/*
 * Shows poster images, one ImageView per item in the given list. The constructor stores the target
 * width and height, then builds a memory cache and a fetcher that decodes to that size. The
 * fetcher's URL adapter turns a position into the poster's URL, so getView only passes the
 * position and the view.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.data.GetIndexPosterData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	List<GetIndexPosterData> top;
	private Context mContext;
	protected LayoutInflater mInflater;
	ImageCache imageCache=null;
	private ImageResizer mImageWorker1;
	private int width;
	private int height;
	/**
	 * Width and height must be stored before initImageLoader1 runs, because the fetcher is created
	 * with them.
	 */
	public GalleryAdapter(Context context, List<GetIndexPosterData> top,int width,int height) {
		this.top = top;
		this.mContext = context;
		this.width=width;
		this.height=height;
		mInflater = LayoutInflater.from(context);

	//广告图片ImageLoader
    	initImageLoader1();	
	}
	/**
	 * 首页广告创建imageload对象
	 */
	private void initImageLoader1() {
        // 设置缓存参数
        ImageCache.ImageCacheParams cacheParams =  new ImageCache.ImageCacheParams ( "thumbnailmian_poster" );
        // The heap limit is cast to int and then divided by 8, so a 64 MB limit gives an 8 MB
        // memory cache.
        cacheParams.memCacheSize = (int)Runtime.getRuntime().maxMemory() / 8;	
        imageCache = new ImageCache ( mContext, cacheParams );
        // 设置参数：Image需要的Width，Height
        mImageWorker1 = new ImageFetcher ( mContext,
        		width, height );
      //  设置Image加载中的图像,setLoadingImage里面有一个int参数,就是图片的id
      //  例如设置一个res/drawable里面的图片为正在加载图像
        mImageWorker1.setLoadingImage ( R.drawable.leter_bg2);
        // The fetcher must hold this adapter before any loadImage call, since it resolves
        // positions to URLs through it.
        mImageWorker1.setAdapter(imageThumbWorkerUrlsAdapter);
        mImageWorker1.setImageCache(imageCache);
      
    }
    /**
     * Returns the cache created during construction.
     */
    public ImageCache getImageChache() {
		return imageCache;
	}
	@Override
	public int getCount() {
		return top.size();
	}

	@Override
	public Object getItem(int position) {
		return top.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		// Only new rows inflate the layout; recycled rows reuse the ViewHolder stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.love_detail_viewpage_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.love_detail_image = (ImageView) convertView
					.findViewById(R.id.love_detail_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Requests the image for this position, and the loading drawable shows until it arrives.
		mImageWorker1.loadImage(position,viewHoder.love_detail_image);

		return convertView;
	}

	private static class ViewHolder {

		public ImageView love_detail_image;
	}

	/**
	 * Appends the item's thumb name to a fixed base path for home-page ads; getSize follows the
	 * live size of top.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
    	
            @Override  
            public Object getItem(int num) {  
                  
                return "http://files.example/uploads/homePageAd/801X501/"+top.get(num).getThumb();  
            }  
      
            @Override  
            public int getSize() {  
              
                return top.size();  
            }  
    };
}
