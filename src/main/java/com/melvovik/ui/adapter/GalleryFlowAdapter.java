/*
 * Supplies square merchant images for a Gallery, each built fresh with padding, a background and
 * FIT_XY scaling. The side length is the given width minus a dimension resource, and the image
 * fetcher decodes to the same side. Images load by position through a URL adapter that appends
 * each item's thumb name to a fixed path. getScale gives a size factor that halves with each step
 * away from the center item.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.melvovik.data.AdvertisementExtraData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class GalleryFlowAdapter extends BaseAdapter {
	private ImageResizer mImageWorker;
	    private Context        mContext;
	    private List<AdvertisementExtraData>datas;
	    int width;
	   
	    int mGalleryItemBackground;
	    
	    ImageCache imageCache=null;
public GalleryFlowAdapter(Context c,List<AdvertisementExtraData>datas,int width) {
	mContext=c;
	this.datas=datas;
	this.width=width;
    // width must be set before initImageLoader, because the fetcher size is derived from it.
    initImageLoader();
    }

  private Resources getResources(){
    	
    	return null;
    }
    
    public int getCount() {
        return datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call; convertView is not reused.
        ImageView i = new ImageView(mContext);
        // The side is width minus main_galleryFlow_width for both dimensions. For example, a width
        // of 720 and a dimension of 120 give a 600 by 600 view.
        Gallery.LayoutParams pa=new Gallery.LayoutParams(width-(int)mContext.getResources().getDimension(R.dimen.main_galleryFlow_width), 
        		(width-(int)mContext.getResources().getDimension(R.dimen.main_galleryFlow_width)));
        i.setLayoutParams(pa);
        // One padding value is applied to all four sides. The FIT_XY image fills the inner area,
        // and the background drawable shows in the padding.
        int padd=(int)mContext.getResources().getDimension(R.dimen.main_gallery_photo_padding);
        i.setPadding(padd, padd, padd, padd);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        i.setBackgroundResource(R.drawable.main_rang_style);
        mImageWorker.loadImage(position, i);
        return i;
    }

    /**
     * The factor is 1/2^|offset|: offset 0 gives 1.0, offset ±1 gives 0.5 and offset ±3 gives
     * 0.125.
     */
    public float getScale(boolean focused, int offset) {
      
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }
    
    
    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams =  new ImageCache.ImageCacheParams ( "thumbnailMaindyImg" );
	        // The heap limit is cast to int and then divided by 8, so a 64 MB limit gives an 8 MB
	        // memory cache.
	        cacheParams.memCacheSize = (int)Runtime.getRuntime().maxMemory() / 8;	
	        imageCache = new ImageCache ( mContext, cacheParams );
	        // Decodes to the same square side that getView gives the ImageView.
	        mImageWorker = new ImageFetcher ( 
					mContext, width-(int)mContext.getResources().getDimension(R.dimen.main_galleryFlow_width), 
					width-(int)mContext.getResources().getDimension(R.dimen.main_galleryFlow_width));
	      //  设置Image加载中的图像,setLoadingImage里面有一个int参数,就是图片的id
	      //  例如设置一个res/drawable里面的图片为正在加载图像
	        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
	        mImageWorker.setLoadingImage ( R.drawable.leter_bg1);
	        //把ImageCache对象设置给它
	        mImageWorker.setImageCache(imageCache );
      
    }
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
    	
         public Object getItem(int num) {  
               
             // The merchant thumbnail URL is the fixed base path followed by the item's thumb
             // name.
             return "http://files.example/uploads/merchant/300X300/"+ datas.get(num).getThumb(); 
         }  
   
         public int getSize() {  
           
             return datas.size();  
         }  
 };
}
