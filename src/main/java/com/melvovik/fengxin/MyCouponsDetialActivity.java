/*
 * Shows one coupon passed as a Serializable "data" extra: merchant, content, code, start and end
 * dates formatted by `Util.strToYear_day`, and its image. The image is fetched through an
 * `ImageFetcher` backed by an in-memory `ImageCache`. `initImageLoader` builds that worker and
 * cache, and `onDestroy` recycles the one bitmap and clears the cache.
 */
package com.melvovik.fengxin;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.MyCouponData;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;

public class MyCouponsDetialActivity extends YoumengBaseActivity
{

	private ImageView coupon_img;
	private TextView coupon_merchant;
	private TextView coupon_content;
	private TextView coupon_code;
	private TextView coupon_begin;
	private TextView coupon_end;
	private Bundle bundle;
	private MyCouponData data;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_detial);
		bundle = getIntent().getExtras();
		// Expects a `MyCouponData` under the key "data", as `MyCouponsActivity` puts it.
		data = (MyCouponData) bundle.getSerializable("data");
		coupon_img = (ImageView) findViewById(R.id.coupon_img);
		coupon_merchant = (TextView) findViewById(R.id.coupon_merchant);
		coupon_content = (TextView) findViewById(R.id.coupon_content);
		coupon_code = (TextView) findViewById(R.id.coupon_code);
		coupon_begin = (TextView) findViewById(R.id.coupon_begin);
		coupon_end = (TextView) findViewById(R.id.coupon_end);
		// Must run before `loadImage` below, because it creates `mImageWorker`.
		initImageLoader();
		coupon_merchant.setText(data.getMerchantName());
		coupon_content.setText(data.getCouponInfo());
		coupon_code.setText(data.getCoupon());
		coupon_begin.setText(Util.strToYear_day(data.getStartTime()));
		coupon_end.setText(Util.strToYear_day(data.getEndTime()));
		mImageWorker.loadImage(
				"http://file.myapp.example/uploads/coupon/600X600/"
				+ data.getImage(), coupon_img);
		
		
	}

	private void initImageLoader()
	{
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnail");
		// Memory class is in megabytes, so a class of 48 gives 48 × 1,048,576 / 3 = 16,777,216
		// bytes for the memory cache.
		cacheParams.memCacheSize = 1024 * 1024 * Utils
				.getMemoryClass(MyCouponsDetialActivity.this) / 3;
		mImageWorker = new ImageFetcher(MyCouponsDetialActivity.this,(int) getResources()
				.getDimension(R.dimen.friend_photo_width), (int) getResources()
				.getDimension(R.dimen.friend_photo_heigth));
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		imageCache = new ImageCache(MyCouponsDetialActivity.this, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
	@Override
	protected void onDestroy(){  
		clear(); 
		super.onDestroy();
		}  
	private void clear(){ //清理内存，这里插入所有需要清理的代码
		// Uses the same URL key as `loadImage` in `onCreate`, so it finds the bitmap that was
		// shown.
		if (data != null)
		{
			Bitmap bitmap = imageCache
					.getBitmapFromMemCache("http://file.myapp.example/uploads/coupon/600X600/"+data
							.getImage());
			if (bitmap != null)
			{
				bitmap.recycle();
				imageCache.remove("http://file.myapp.example/uploads/coupon/600X600/"+data.getImage());
			}
			imageCache.clearCaches();
			// Nulling the field after clearing drops the activity's reference to the cache.
			imageCache = null;
		}
		System.gc();
    }
}
