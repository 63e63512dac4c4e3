/*
 * Feeds a list view with one row per FollowData: name, age, distance, description, a gender badge,
 * a portrait thumbnail and a checkbox. The constructor sets up an ImageFetcher whose callback
 * reads portraits from the same datas list. It then seeds a static position-to-Boolean map with
 * false for each row. getView fills recycled rows through ViewHolder2 and sets each checkbox from
 * that map, which other code reaches through getIsSelected and setIsSelected.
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

public class InvititionFansAdapter extends BaseAdapter {
	/**
	 * Held by reference, so getCount, getView and the image callback all see later changes to the
	 * caller's list.
	 */
	List<FollowData> datas;
	protected LayoutInflater mInflater;
	private  Context mContext;
	private ImageResizer mImageWorker;
	/**
	 * Static, so every instance of this class shares one selection map keyed by row position, and
	 * each constructor replaces it with a fresh one.
	 */
	private static HashMap<Integer,Boolean> isSelected;
	/**
	 * Image callback: getView hands the row position to loadImage, and getItem returns the
	 * portrait of the entry at that index in datas, so both must index the same list.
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
	public InvititionFansAdapter(Context context, List<FollowData> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		initImageLoader();
		// The map has to exist before initDate runs, because initDate fills it through
		// getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	
	// 初始化isSelected的数据   
    private void initDate(){   
       // One false entry per row that exists now. Rows added to datas later get no entry, and
       // getView shows a position without an entry as unchecked.
       for(int i=0; i<datas.size();i++) {   
           getIsSelected().put(i,false);     
       }   
    } 
	
	private void initImageLoader(){
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnail");
		// A third of the memory class scaled to bytes; a memory class of 48 gives 48 * 1048576 / 3
		// = 16777216.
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final FollowData data = datas.get(position);
		ViewHolder2 viewHoder; 
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invitation_friend_item,parent, false);
			viewHoder = new ViewHolder2(); 
			viewHoder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHoder.user_age = (TextView) convertView.findViewById(R.id.user_age);
			viewHoder.user_distance = (TextView) convertView.findViewById(R.id.user_distance);
			viewHoder.user_mood_text = (TextView) convertView.findViewById(R.id.user_mood_text);
			viewHoder.user_portrait = (ImageView) convertView.findViewById(R.id.user_portrait);
			viewHoder.user_gender = (ImageView) convertView.findViewById(R.id.user_gender);
			viewHoder.invitation_select_checkbox = (CheckBox)convertView.findViewById(R.id.invitation_select_checkbox);
			
			convertView.setTag(viewHoder); 
		} else { 
			viewHoder = (ViewHolder2) convertView.getTag(); 
		}

		// Concatenating with "" builds a String, so a null nickname shows as the text "null" and
		// the age goes through the CharSequence overload of setText.
		viewHoder.user_name.setText(data.getNickName()+ "");
		viewHoder.user_age.setText(data.getAge() + "");
		// "L" selects girl_bg and "M" selects boy_bg; null or any other value leaves the badge
		// background untouched.
		if (data.getGender()!=null) {
			if (data.getGender()!=null&&data.getGender().equals("L")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.girl_bg);
			}else if (data.getGender()!=null&&data.getGender().equals("M")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.boy_bg);
			}
		}
		viewHoder.user_distance.setText(data.getDistance());
		viewHoder.user_mood_text.setText(data.getDescription());
		mImageWorker.loadImage(position, viewHoder.user_portrait, 8);
		
		// 根据isSelected来设置checkbox的选中状况   
        if(Boolean.TRUE.equals(isSelected.get(position))) {   
        	viewHoder.invitation_select_checkbox.setChecked(true);   
        } else {   
        	viewHoder.invitation_select_checkbox.setChecked(false);   
        }   
        
		return convertView;
	}
	
	/**
	 * Returns the live shared map rather than a copy, so edits made through it appear at the next
	 * getView.
	 */
	public static HashMap<Integer,Boolean> getIsSelected() {   
	    return isSelected;
	}   
	    
	/**
	 * Swaps the static map for all instances of this class; its keys must be row positions, since
	 * getView looks entries up by position.
	 */
	public void setIsSelected(HashMap<Integer,Boolean> isSelected) {   
		 InvititionFansAdapter.isSelected = isSelected;   
	}  
	//优化list,防止重复绘制view  
	public static class ViewHolder2 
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
