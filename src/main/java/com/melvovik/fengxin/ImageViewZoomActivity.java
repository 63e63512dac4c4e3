/*
 * Shows a swipeable, zoomable pager of images whose addresses come from the comma-separated
 * "imageurl" extra, each prefixed by "headurl" when that is not empty, and opens at the "position"
 * extra. Each page's PhotoView is filled through an ImageFetcher sized to the screen and backed by
 * an ImageCache whose memory budget is an eighth of the heap. The save button rebuilds the address
 * of the page now shown and downloads it on a background thread, unless a file with that name
 * already exists. On destroy, the bitmap cached for each listed address is recycled and removed
 * from the memory cache.
 */
package com.melvovik.fengxin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.melvovik.helper.NetworkControl;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.imagezoom.HackyViewPager;
import com.melvovik.imagezoom.PhotoView;

import java.io.File;

public class ImageViewZoomActivity extends YoumengBaseActivity{
	private HackyViewPager mViewPager; 
	private int mCurrentPosition;
	
	int width;
	int height;
	ImageCache imageCache;
	String[] photos = null;
	private ImageResizer mImageWorker1;
	private ImageButton save_btn;
	
	private String headurl = "";			//图片地址前缀
	private String url = "";
	
	public void btnClickReturnBeforeActivity(View v){
		finish();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.imageview_zoom);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics aa = new DisplayMetrics();
		display.getMetrics(aa);
		width = aa.widthPixels;
		height = aa.heightPixels;
		
		NetworkControl.photoModel(ImageViewZoomActivity.this).booleanValue();
		
		// Width and height must be read first because the fetcher is built with them, and the
		// fetcher must exist before the adapter below starts creating pages.
		initImageLoader();
		
		// Each comma-separated piece becomes one page, so "a.jpg,b.jpg" gives two pages, numbered
		// 0 and 1.
		photos = getIntent().getExtras().getString("imageurl").split(",");
		headurl = getIntent().getExtras().getString("headurl");	
		
		mCurrentPosition = getIntent().getIntExtra("position", 0); 
		mViewPager=(HackyViewPager) findViewById(R.id.photopicturedetail_gallery);
        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setCurrentItem(mCurrentPosition); 
        
        save_btn = (ImageButton) findViewById(R.id.save_btn);
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//下载图片
				int current = mViewPager.getCurrentItem();
				// The address is recomputed from the current item, not taken from the field that
				// instantiateItem last wrote. For example, prefix "p/" and entry "x.jpg" give
				// "p/x.jpg".
				url = headurl.equals("") ? photos[current] : headurl+photos[current];
				
				// Only the part after the last "/" is kept as the file name, so ".../b/c.jpg" is
				// saved as "c.jpg" in the directory from Util.setMkdir.
				final String fileName = Util.setMkdir(ImageViewZoomActivity.this)+url.substring(url.lastIndexOf("/")+1);	
		    	File file = new File(fileName);
		    	if(!file.exists()){
		    		// The download runs off the UI thread, and this toast shows as soon as the
		    		// thread starts, not when the file is written.
		    		new Thread(){
		    			public void run() {
		    				Util.downLoadFile(ImageViewZoomActivity.this, url, fileName);
		    				super.run();
		    			}
		    		}.start();
		    		
		    		Toast toast = Toast.makeText(ImageViewZoomActivity.this,"成功下载图片"+fileName, Toast.LENGTH_SHORT);
		    		toast.setGravity(Gravity.BOTTOM, 0, 0);
		    		toast.show();	
		    	}else{
		    		Toast toast = Toast.makeText(ImageViewZoomActivity.this,"亲！图片已经保存在"+fileName, Toast.LENGTH_SHORT);
		    		toast.setGravity(Gravity.BOTTOM, 0, 0);
		    		toast.show();
		    	}
			}
		});	
		
	}
	
	/**
	 * Catches IllegalArgumentException and ArrayIndexOutOfBoundsException raised while touches are
	 * dispatched to the zoomable pager. When one is caught, the event is reported as not handled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void initImageLoader() {  
		//内存缓存使用最大内存的1/8
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailImageZoom");
		// The cast applies to maxMemory() before the division, so a heap of 67108864 gives
		// 8388608.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(this, cacheParams);
	
		mImageWorker1 = new ImageFetcher(this, width, height);
		mImageWorker1.setLoadingImage(R.color.black);
		mImageWorker1.setImageCache(imageCache);
	}  
	
	
	class SamplePagerAdapter extends PagerAdapter {  
		@Override  
		public int getCount() {  
			return photos.length;  
		}  

		@Override  
		public View instantiateItem(ViewGroup container, int position) {  
			// A new PhotoView is created each time a page is needed, and the url field ends up
			// holding the address of whichever page was created last.
			PhotoView photoView = new PhotoView(container.getContext());  
			//加载图片
			if(headurl.equals("")){
				mImageWorker1.loadImage(photos[position], photoView);	
				url = photos[position];
			}else{
				mImageWorker1.loadImage(headurl+photos[position], photoView);	
				url = headurl+photos[position];
			}
				
			
			// The view is added and also returned as the key, so isViewFromObject can match it by
			// identity and destroyItem can remove it.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  

			return photoView;  
		}  

		@Override  
		public void destroyItem(ViewGroup container, int position, Object object) {  
			container.removeView((View) object);  
		}  

		@Override  
		public boolean isViewFromObject(View view, Object object) {  
			return view == object;  
		}  
	}  
	 
    @Override
    protected void onDestroy() {
    	// Keys are built exactly as in instantiateItem, with the prefix or without it, so each
    	// lookup finds the bitmap that was loaded for that page.
    	if(photos != null && photos.length > 0){
			for(int p=0;p<photos.length;p++){
				Bitmap b = null;
				
				if (headurl.equals("")){
					b = imageCache.getBitmapFromMemCache(photos[p]);
					if(b!=null){
						b.recycle();
						imageCache.remove(photos[p]);
						System.gc();
					}
				}else{
					b = imageCache.getBitmapFromMemCache(headurl+photos[p]);
					if(b!=null){
						b.recycle();
						imageCache.remove(headurl+photos[p]);
						System.gc();
					}	
				}

			}
    	}
    	super.onDestroy();
    }
    	
}
