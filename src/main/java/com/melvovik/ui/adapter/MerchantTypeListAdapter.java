/*
 * Binds merchant category entries to rows showing name, per-capita price, fan count, address and a
 * thumbnail. The constructor stores the list and builds an image fetcher whose URL adapter maps a
 * row index to CommonUrl.merchantshow plus the entry's thumb, so getView passes only the position
 * to loadImage. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.api.CommonUrl;
import com.melvovik.data.MerchantTypeData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class MerchantTypeListAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;

	/**
	 * Held by reference and read by getCount, getView and the URL adapter alike.
	 */
	List<MerchantTypeData> datas;
	/** Context */
	private Context mContext;
     private ImageResizer mImageWorker;
	public MerchantTypeListAdapter(Context context,
			List<MerchantTypeData> data) {
		datas = data;

		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Field initializers have already run here, so imageThumbWorkerUrlsAdapter is non-null
		// when initImageLoader passes it to the fetcher.
		initImageLoader();
	}
	
	 ImageCache imageCache=null;
	    public ImageCache getImageChache(){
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
		// Every row reports id 0, so row ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final MerchantTypeData data = datas.get(position);
		// Inflation and view lookups happen only for a new row; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.merchant_type_list_item,parent, false);
		
			viewHolder = new ViewHolder();
			viewHolder.merchant_name = (TextView) convertView
					.findViewById(R.id.merchant_name);
			viewHolder.style_dish = (TextView) convertView
					.findViewById(R.id.style_dish);
			viewHolder.per_text = (TextView) convertView
					.findViewById(R.id.per_text);
			viewHolder.fens_num = (TextView) convertView
					.findViewById(R.id.fens_num);
			viewHolder.merchant_address = (TextView) convertView
					.findViewById(R.id.merchant_address);
			viewHolder.merchant_distance=(TextView) convertView.findViewById(R.id.merchant_distance);
			viewHolder.merchant_img = (ImageView) convertView.findViewById(R.id.merchant_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.merchant_name.setText(data.getMerchantName());
		viewHolder.per_text.setText(data.getPerCapita());
		// A null fan count shows "0".
		viewHolder.fens_num.setText(data.getFanNum()==null?"0":data.getFanNum());
		viewHolder.merchant_address.setText(data.getAddress());
		
		// The fetcher resolves the URL from the position through imageThumbWorkerUrlsAdapter and
		// shows leter_bg1 while loading.
		mImageWorker.loadImage(position, viewHolder.merchant_img,3);
		
		return convertView;
	}

	
	public static class ViewHolder {
		private     TextView  merchant_name;
		private     TextView  style_dish;
		private     TextView  per_text;
		private     TextView  fens_num;
		private     TextView  merchant_address;
		private     TextView  merchant_distance;
		private     ImageView  merchant_img;
	}
	
	 public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
			@Override
			public Object getItem(int num) {
					
					// A null thumb gives a URL ending in "null".
					return CommonUrl.merchantshow+datas.get(num).getThumb();
			}

			@Override
			public int getSize() {
				return datas.size();
			}

		};
		
   private void initImageLoader(){
   	ImageCache.ImageCacheParams cachep=new ImageCache.ImageCacheParams("thumbnailm_type_list");
	// The memory cache is getMemoryClass times 1024*1024, divided by 8; a memory class of 64 gives
	// 8388608.
	cachep.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 8;
   	// Thumbnails are loaded at merchant_winth by merchant_height.
   	mImageWorker=new ImageFetcher(mContext,(int) mContext.getResources().getDimension(R.dimen.merchant_winth), 
   			(int) mContext.getResources().getDimension(R.dimen.merchant_height));
   	mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
   	mImageWorker.setLoadingImage(R.drawable.leter_bg1);
   	imageCache=new ImageCache(mContext, cachep);
       mImageWorker.setImageCache(imageCache);
    }
	
}
