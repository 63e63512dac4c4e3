/*
 * Binds a list of reviews to rows that show an avatar, a name line, content text passed through
 * SetPngText, and a formatted time. The constructor stores the list and the viewer's number, then
 * builds an image cache and fetcher. The fetcher's URL adapter turns a row position into a
 * portrait URL, so getView asks for images by position alone. Tapping an avatar opens a profile
 * screen for that row's number or shows the application's dialog, depending on a stored
 * preference.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.data.DynamicReviewSub;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class DynamicReviewsAdapter extends BaseAdapter {
	List<DynamicReviewSub> datas;
	private Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Compared with each row's person to choose between a plain name and a reply line.
	 */
	private String number;
	private ImageResizer mImageWorker;
	/**
	 * Created in initImageLoader and returned by getImageChache.
	 */
	ImageCache imageCache=null;
	public DynamicReviewsAdapter(Context context, List<DynamicReviewSub> datas,String number) {
		this.datas = datas;
		this.mContext = context;
		this.number=number;
		mInflater = LayoutInflater.from(context);
		  // Must run in the constructor because getView uses mImageWorker without a null check.
		  // The URL adapter field it installs is already set, since instance field initializers
		  // run before the constructor body.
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
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;
		DynamicReviewSub data = datas.get(position);
		// Views are inflated and looked up only for new rows and kept in a ViewHolder tag.
		// Recycled rows reuse that tag, so every field below must be set again on each bind.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.dynamic_review_item2, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.review_time = (TextView) convertView
					.findViewById(R.id.review_time);
			viewHoder.review_name = (TextView) convertView
					.findViewById(R.id.review_name);
			viewHoder.review_content = (TextView) convertView
					.findViewById(R.id.review_content);
			viewHoder.review_btn = (LinearLayout) convertView
					.findViewById(R.id.review_btn);
			viewHoder.review_user_image = (ImageView) convertView
					.findViewById(R.id.review_user_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

	      // The request is by position; the fetcher gets the URL from imageThumbWorkerUrlsAdapter
	      // and shows the loading drawable until the image arrives.
	      mImageWorker.loadImage(position,viewHoder.review_user_image);
		
		// The viewer's own rows show only the nickname; other rows read as "A 回复 B", with B taken
		// from getNickNameP.
		if (data.getPerson().equals(number)) {
			viewHoder.review_name.setText(data.getNickName());
		} else
			viewHoder.review_name.setText(data.getNickName() + " 回复 "
					+ data.getNickNameP());

			SetPngText pngtext = new SetPngText(mContext);

			pngtext.setSpannableText(viewHoder.review_content, " "
					+ data.getContent());
		
		viewHoder.review_time.setText(Util.strToDateLong(data.getTime()));
		
		// A new listener is set on every bind, so a recycled avatar acts on its current row. The
		// position is captured, and datas is read again at click time.
		viewHoder.review_user_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the value "1" opens the profile. "0", a missing key (read as the default
				// empty string) and any other value all lead to moreDialog.
				if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")){
					Intent intent=new Intent(mContext,InfoActivity.class);
					intent.putExtra("number",datas.get(position).getNumber());
					mContext.startActivity(intent);
				}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")){
				MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);	
				}else
				MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);	
			}
		
		});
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
	 * Builds the portrait thumbnail URL by appending the row's portrait name to a fixed base path;
	 * getSize follows the live list size.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
    	
            @Override  
            public Object getItem(int num) {  
                  
                return "http://files.example/uploads/head/50X50/"+datas.get(num).getPortrait();  
            }  
      
            @Override  
            public int getSize() {  
              
                return datas.size();  
            }  
    };
    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams ( "thumbnaildyImg_dongtai_review" );
		// The heap limit is cast to int and then divided by 16, so a 64 MB limit gives a 4 MB
		// memory cache.
		cacheParams.memCacheSize = (int)Runtime.getRuntime().maxMemory() / 16 ;
		// 获得一个ImageCache对象
		imageCache = new ImageCache ( mContext, cacheParams );
	
		// Images are decoded to 80 by 80 pixels.
		mImageWorker = new ImageFetcher ( 
				mContext, 80, 80);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage ( R.drawable.leter_bg2); 
        // 把ImageCache对象设置给它
        mImageWorker.setImageCache(imageCache );
    }
    
   
    public ImageCache getImageChache() {
		return imageCache;
	}
}
