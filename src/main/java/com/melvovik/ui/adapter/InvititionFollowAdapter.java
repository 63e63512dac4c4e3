/*
 * Builds the same invitation rows as the fans list from FollowData entries, using ViewHolder1 and
 * its own static selection map. The constructor creates a thumbnail ImageFetcher tied to datas and
 * marks every current row unselected. getView only reads the map to set each checkbox; writers use
 * getIsSelected or setIsSelected.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.FollowData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.HashMap;
import java.util.List;

public class InvititionFollowAdapter extends BaseAdapter {
	List<FollowData> datas;
	protected LayoutInflater mInflater;
	private  Context mContext;
	private ImageResizer mImageWorker;
	/**
	 * Separate from the fans adapter's map, but shared by all instances of this class and reset by
	 * each new instance.
	 */
	private static HashMap<Integer,Boolean> isSelected;
	
	/**
	 * Resolves an index from loadImage to that entry's portrait and reports the list size as the
	 * count.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		
		@Override
		public Object getItem(int num) {
			return datas.get(num).getPortrait();
		}
		
		@Override
		public int getSize() {
			return datas.size();
		}
	};
	public InvititionFollowAdapter(Context context, List<FollowData> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
		// Created before initDate, which writes into it through getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	
	// 初始化isSelected的数据   
    private void initDate(){   
       // Seeds false only for rows present now; an empty list leaves the map empty.
       for(int i=0; i<datas.size();i++) {   
           getIsSelected().put(i,false);     
       }   
    } 
	
	private void initImageLoader(){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");
		// Memory class times 1048576, then divided by 3; a class of 64 gives 67108864 / 3 =
		// 22369621 bytes.
		cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
		mImageWorker = new ImageFetcher(mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_width),(int)mContext
				.getResources().getDimension(
						R.dimen.friend_photo_heigth));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.user_def_bg);
		mImageWorker.setImageCache(new ImageCache(mContext, cacheParams));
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
		FollowData data = datas.get(position);
		ViewHolder1 viewHoder; 
		// Inflated with attachToRoot false so the list view can attach the row itself; the holder
		// saves the findViewById lookups when the view is recycled.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invitation_friend_item,parent, false);
			viewHoder = new ViewHolder1(); 
			viewHoder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHoder.user_age = (TextView) convertView.findViewById(R.id.user_age);
			viewHoder.user_distance = (TextView) convertView.findViewById(R.id.user_distance);
			viewHoder.user_mood_text = (TextView) convertView.findViewById(R.id.user_mood_text);
			viewHoder.user_portrait = (ImageView) convertView.findViewById(R.id.user_portrait);
			viewHoder.user_gender = (ImageView) convertView.findViewById(R.id.user_gender);
			viewHoder.invitation_select_checkbox = (CheckBox)convertView.findViewById(R.id.invitation_select_checkbox);
			
			convertView.setTag(viewHoder); 
		} else { 
			viewHoder = (ViewHolder1) convertView.getTag(); 
		}

		viewHoder.user_name.setText(data.getNickName()+ "");
		viewHoder.user_age.setText(data.getAge() + "");
		// "L" shows girl_bg and "M" shows boy_bg; other values set no background.
		if (data.getGender()!=null) {
			if (data.getGender()!=null&&data.getGender().equals("L")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.girl_bg);
			}else if (data.getGender()!=null&&data.getGender().equals("M")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.boy_bg);
			}
		}
		viewHoder.user_distance.setText(data.getDistance());
		viewHoder.user_mood_text.setText(data.getDescription());
		// Passes the position, not a URL; the worker reads the portrait back through
		// imageThumbWorkerUrlsAdapter.
		mImageWorker.loadImage(position, viewHoder.user_portrait, 8);
		
		// 根据isSelected来设置checkbox的选中状况   
        if(Boolean.TRUE.equals(isSelected.get(position))) {   
        	viewHoder.invitation_select_checkbox.setChecked(true);   
        } else {   
        	viewHoder.invitation_select_checkbox.setChecked(false);   
        }   
        
		return convertView;
	}
	
	public static HashMap<Integer,Boolean> getIsSelected() {   
	    return isSelected;
	}   
	    
	/**
	 * Replaces the map for every instance of this class.
	 */
	public void setIsSelected(HashMap<Integer,Boolean> isSelected) {   
		InvititionFollowAdapter.isSelected = isSelected;   
	}   
	//优化list,防止重复绘制view  
	public static class ViewHolder1 
	{
		public TextView user_name;
		public TextView user_age;
		public TextView user_distance;
		public TextView user_mood_text;
		public ImageView user_portrait;
		public ImageView user_gender;
		public CheckBox invitation_select_checkbox;
	}
}
