/*
 * Builds a two-level contact list. Each group is a MenuItem whose header shows its text, its child
 * count and an expand indicator. Its children are the FollowData entries stored in the map under
 * that group's position. Child rows show name, mood, login time, distance, gender and a portrait
 * loaded through the ImageFetcher set up in the constructor. Tapping the portrait opens the
 * profile screen or a dialog depending on a stored preference, and tapping the row opens the chat
 * screen.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.FollowData;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.XmppFormClient;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.Utils;

import java.util.List;
import java.util.Map;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	private List<MenuItem> mGroup;
	/**
	 * Keyed by group position: every index from 0 to getGroupCount()-1 needs an entry, or getChild
	 * and getChildrenCount throw a NullPointerException when they call a method on the missing
	 * list.
	 */
	private Map<Integer, List<FollowData>> mChildren;
	private Context mContext;
	private LayoutInflater mInflater;

	private ImageResizer mImageWorker;
	/**
	 * Created in initImageLoader and exposed through getImageChache, so callers can reach the same
	 * cache the worker writes to.
	 */
	ImageCache imageCache = null ;
	
	public MyExpandableListAdapter(Context ctx, List<MenuItem> group,
			Map<Integer, List<FollowData>> children) {
		mContext = ctx;
		mInflater = LayoutInflater.from(mContext);
		mGroup = group;
		mChildren = children;
		initImageLoader();
	}

	/**
	 * Swaps both references together so group positions and map keys stay aligned; nothing here
	 * triggers a redraw, so the caller must still refresh the list.
	 */
	public void setDatas(List<MenuItem> group, Map<Integer, List<FollowData>> children) {
		mGroup = group;
		mChildren = children;
	}
	
	public ImageCache getImageChache(){
		return this.imageCache ;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_list_item_for_buddy, null);
		}
		TextView nick = (TextView) convertView.findViewById(R.id.contact_list_item_name);
		final FollowData u = (FollowData) getChild(groupPosition, childPosition);
		// The remark is shown only when it is non-null and non-empty; a remark of "" or null falls
		// back to getNickName().
		if(u.getRemark()!=null){
			if(!u.getRemark().equals("")){
				nick.setText(u.getRemark()+"");
			}else{
				nick.setText(u.getNickName()+"");
			}
		}else{
			nick.setText(u.getNickName()+"");
		}
		
		TextView state = (TextView) convertView.findViewById(R.id.user_mood_text);
		state.setText(u.getDescription());
		TextView login_time=(TextView)convertView.findViewById(R.id.user_login_time);
		login_time.setText(u.getLoginTime());
		TextView distance=(TextView)convertView.findViewById(R.id.user_distance);
		// The distance gets a "Km" suffix, so a value of 2.5 shows as "2.5Km".
		distance.setText(u.getDistance()+"Km");
		
		ImageView gender=(ImageView)convertView.findViewById(R.id.user_gender);
		// Only "L" selects girl_bg; "M" and any other non-null value get boy_bg, and a null gender
		// leaves the background as it was.
		if(u.getGender()!=null){
			 if(u.getGender().equals("M")){
				gender.setBackgroundResource(R.drawable.boy_bg);
			}else if(u.getGender().equals("L")){
				gender.setBackgroundResource(R.drawable.girl_bg);
			}else{
				gender.setBackgroundResource(R.drawable.boy_bg);
			}
		}
		
		
		final ImageView head = (ImageView) convertView.findViewById(R.id.icon);
		// The member's portrait field is appended to a fixed head-image path to form the URL the
		// worker loads.
		String imageUrl = "http://file.portraits.example/uploads/head/100X100/" +u.getPortrait();
		mImageWorker.loadImage(imageUrl, head, 5);
		// Both listeners are created anew on every binding, so a recycled row always acts on the
		// FollowData u for its current position.
		head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only members with a complete profile may open another member's info page
				if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")){
					Intent mIntent=new Intent(mContext,InfoActivity.class);
					mIntent.putExtra("number", u.getMemberId());
					mContext.startActivity(mIntent);
				}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")){
					MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
				}else{
					MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
				}
			}

		});
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The member id, portrait and nick name are passed as extras to the chat screen.
				Intent mIntent=new Intent(mContext,XmppFormClient.class);
				mIntent.putExtra("touserName", u.getMemberId());
				mIntent.putExtra("toUserProtrait", u.getPortrait());
				mIntent.putExtra("nickName", u.getNickName());
				mContext.startActivity(mIntent);
			}
			
		});
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return mChildren.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return mGroup.get(groupPosition);
	}

	public int getGroupCount() {
		return mGroup.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.contact_buddy_list_group, null);
		}
		MenuItem item = (MenuItem) getGroup(groupPosition);

		TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
		groupName.setText(item.getText());

		TextView onlineNum = (TextView) convertView.findViewById(R.id.online_count);
		// The number shown is the size of the group's child list in mChildren.
		onlineNum.setText(getChildrenCount(groupPosition) + "");

		ImageView indicator = (ImageView) convertView.findViewById(R.id.group_indicator);
		if (isExpanded) {
			indicator.setImageResource(R.drawable.indicator_expanded);
		} else {
			indicator.setImageResource(R.drawable.indicator_unexpanded);
		}
		
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams =new ImageCache.ImageCacheParams("thumbnailexpand_Fans_p");
    	// Multiplication happens before division, so a memory class of 48 gives 1024*1024*48/3 =
    	// 16,777,216.
    	cacheParams.memCacheSize = 1024*1024 * Utils.getMemoryClass(mContext) / 3;
    	 
    	// The decode size comes from the friend_photo_width and friend_photo_heigth dimensions,
    	// truncated to int.
    	mImageWorker = new ImageFetcher(mContext,
    			(int)mContext.getResources().getDimension(R.dimen.friend_photo_width),(int)mContext.getResources().getDimension(R.dimen.friend_photo_heigth));
    
    	mImageWorker.setLoadingImage(R.drawable.user_def_bg);
    	imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker.setImageCache(imageCache);
	}
}
