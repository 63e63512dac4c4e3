/*
 * Shows nearby users in a list, each row with name, time since last login, gender icon, distance,
 * mood text and portrait. The constructor sets up an ImageFetcher backed by an ImageCache sized
 * from the heap limit, and getters expose both. getView recycles rows through a ViewHolder and
 * asks the fetcher for the portrait at the row's position. imageThumbWorkerUrlsAdapter turns that
 * position into a URL from the same datas list. Tapping a portrait opens UserInfoActivity for that
 * member and then clears the overlays of the MapView passed in.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.melvovik.data.LocationFriendDetailData;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.Date;
import java.util.List;

public class LocationFriendsAdapter extends BaseAdapter {

	private Context mContext;

	List<LocationFriendDetailData> datas;
	protected LayoutInflater mInflater;

	
	ImageCache imageCache = null;
	
	/**
	 * Used only in the portrait click handler, to clear its overlays after the profile screen is
	 * started.
	 */
	MapView mMapView;
	
	public LocationFriendsAdapter(Context context,List<LocationFriendDetailData> datas,MapView mMapView) {
		super();
		this.datas = datas;
		this.mMapView=mMapView;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;

		// Field initializers, including imageThumbWorkerUrlsAdapter, have already run, so the URL
		// adapter is non-null when it is registered here.
		initImageLoader();

	}

	

	/**
	* Initialize providers, including an image cache and an image fetcher.
	*/
	private void initImageLoader() {
		/**
		 * Cache
		 */
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaillocation_fujin");
		// The cast applies to maxMemory() before the division, so a 64 MiB heap limit gives 64/8 =
		// 8 MiB of memory cache.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		
		imageCache=new ImageCache(mContext, cacheParams);
		
		mImageWorker = new ImageFetcher(mContext,(int)mContext.getResources().getDimension(R.dimen.friend_photo_width),(int)mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(imageCache);
		
	}
	
	
	
	/**
	 * get the ImageCache Obj
	 */
	public ImageCache getImageChache(){
		return imageCache;
	}

	private ImageResizer mImageWorker;
	
	
	/**
	 * get the ImageWorker Obj
	 */
	public ImageResizer getImageResizer(){
		return mImageWorker;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LocationFriendDetailData data = datas.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nearby_user_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			TextPaint tp=viewHoder.user_name.getPaint();  
			// Set once per inflated view, because the paint stays with the TextView when the row
			// is recycled.
			tp.setFakeBoldText(true);
			viewHoder.user_logintime = (TextView) convertView.findViewById(R.id.user_login_time);
			viewHoder.user_distance= (TextView) convertView.findViewById(R.id.user_distance);
			viewHoder.user_mood_text= (TextView) convertView.findViewById(R.id.user_mood_text);
			viewHoder.user_portrait= (ImageView) convertView.findViewById(R.id.user_portrait);
			viewHoder.user_gender= (ImageView) convertView.findViewById(R.id.user_gender);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		//1.set username
		if(data.getNickname()!=null){
			viewHoder.user_name.setText(data.getNickname()+"");
		}else{
			viewHoder.user_name.setText("匿名");
		}
		
		
		//2.set login time
		if(data.getLoginTime()!=null){
			
			long now_time=System.currentTimeMillis();
			Date cur_date = new Date(now_time);
			// This code reads the result as days-hours-minutes and shows only the largest non-zero
			// unit. For example, "0-0-5" shows 5 minutes, "0-3-20" shows 3 hours and "2-1-0" shows
			// 2 days.
			String time=Util.strTimeToData(data.getLoginTime(), cur_date);
			
			String time2[]=time.split("-");
			if(time2[0].equals("0")){
				if(time2[1].equals("0")){
					viewHoder.user_logintime.setText(time2[2]+"分前");
				}else{
					viewHoder.user_logintime.setText(time2[1]+"小时前");
				}
			}else{
				viewHoder.user_logintime.setText(time2[0]+"天前");
			}
			
		}else{
			// Clears the text so a recycled row does not keep another user's time.
			viewHoder.user_logintime.setText("");
		}
		
		//3.set user gender
		if(data.getGender()!=null){
			// Only "L" and "M" set an icon; any other value sets none.
			if(data.getGender()!=null&&data.getGender().equals("L")){
				viewHoder.user_gender.setBackgroundResource(R.drawable.girl_bg);
			}else if(data.getGender()!=null&&data.getGender().equals("M")){
				viewHoder.user_gender.setBackgroundResource(R.drawable.boy_bg);
			}
		}
		
		//4.set user distance
		viewHoder.user_distance.setText(data.getDistance()+"km");
		
		//5.set user mood name
		viewHoder.user_mood_text.setText(data.getDescription());
		
		//6.set user icon
		mImageWorker.loadImage(position, viewHoder.user_portrait,10);
		// A new listener is attached on every bind, so the captured position matches the row now
		// shown.
		viewHoder.user_portrait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent user_Info=new Intent(mContext,UserInfoActivity.class);
				// The profile screen receives the member id under the "number" extra.
				user_Info.putExtra("number", datas.get(position).getMemberId());
				mContext.startActivity(user_Info);
				mMapView.getOverlays().clear();
			}
		});
		
		return convertView;
	}

	private static class ViewHolder {
		public TextView user_name;
		public TextView user_logintime;
		public TextView user_distance;
		public TextView user_mood_text;
		public ImageView user_portrait;
		public ImageView user_mood;
		public ImageView user_gender;
		
	}

	


	/**
	 * Maps an index to a 100x100 head-image URL from the item's portrait name; getSize reads the
	 * live list, so it matches getCount.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter =new ImageWorker.ImageWorkerAdapter() {
		
		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/head/100X100/"+datas.get(num).getPortrait();
		}
		
		@Override
		public int getSize() {
			return datas.size();
		}
	};

}
