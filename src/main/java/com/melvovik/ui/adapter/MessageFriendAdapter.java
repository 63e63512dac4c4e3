/*
 * Binds friend entries to message_list_item rows with a display name, a gender-styled view and an
 * avatar, and hides the date view. The constructor stores the list and builds an image fetcher
 * whose URL adapter maps a row index to the member's portrait URL, so getView passes only the
 * position. Avatar taps check the fullData preference: "1" opens UserInfoActivity for that member,
 * and any other value, including a missing one, shows the application's moreDialog instead.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.MessageFriendData;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

/**
 * 交友填充
 */
public final class MessageFriendAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	/**
	 * Held by reference; getView, the click listener and the URL adapter all index into this same
	 * list.
	 */
	List<MessageFriendData> messageDatas;
	/** Context */
	private Context mContext;
	private ImageResizer mImageWorker;

	public MessageFriendAdapter(Context context,List<MessageFriendData> list) {
		this.messageDatas = list;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Runs after the field initializers, so the URL adapter exists when initImageLoader hands
		// it to the fetcher.
		initImageLoader();
	}
	
	  private void initImageLoader(){
    	ImageCache.ImageCacheParams cachep=new ImageCache.ImageCacheParams("thumbnailmessage_1");
		// The memory cache is getMemoryClass times 1024*1024, divided by 3. The params name
		// "thumbnailmessage_1" is the same one MessageListAdapter uses.
		cachep.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
    	mImageWorker=new ImageFetcher(mContext,(int) mContext.getResources().getDimension(R.dimen.friend_photo_width), 
    			(int) mContext.getResources().getDimension(R.dimen.friend_photo_width));
    	mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
    	mImageWorker.setLoadingImage(R.drawable.user_def_bg);
    	imageCache=new ImageCache(mContext, cachep);
        mImageWorker.setImageCache(imageCache);
     }
     
    ImageCache imageCache=null;
    /**
     * Returns the cache built in initImageLoader so the owner can manage it.
     */
    public ImageCache getImageChache(){
    	return imageCache;
    }
    
	public int getCount() {
		return messageDatas.size();
	}

	public Object getItem(int position) {
		return messageDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
   public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
				
				// A fixed head-image path is put before getPortrait; a null portrait yields a URL
				// ending in "null".
				return  "http://files.app.example/uploads/head/100X100/"+messageDatas.get(num).getPortrait();
			
			
		}

		@Override
		public int getSize() {
			return messageDatas.size();
		}

	};
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHoder;
		final MessageFriendData data = messageDatas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_list_item, parent,
					false);
			viewHoder = new ViewHolder();
			viewHoder.message_image = (ImageView) convertView
					.findViewById(R.id.message_image);
			viewHoder.message_name = (TextView) convertView
					.findViewById(R.id.message_name);
			viewHoder.message = (TextView) convertView
					.findViewById(R.id.message);
			viewHoder.message_date=(TextView) convertView.findViewById(R.id.message_date);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// Any exception during binding is caught, and the row is returned
		// with whatever was set before it.
		try {
		// A non-empty nickname wins; otherwise the member name is shown when it is not null.
		if (data.getNickName()!=null&&!data.getNickName().equals("")) {
			
			viewHoder.message_name.setText(data.getNickName() + "");
		}else{
			if (data.getMemberName()!=null) {
				viewHoder.message_name.setText(data.getMemberName() + "");
			}
		}
		
	
		// The date view is hidden on every row of this list.
		viewHoder.message_date.setVisibility(View.GONE);
		// A missing or empty gender hides the view. "M" and "L" pick a background, and any other value
		// leaves the background as it was.
		if(data.getGender()==null||data.getGender().equals("")){
			viewHoder.message.setVisibility(View.GONE);
		}else{
			if (data.getGender().equals("M")) {
				
				viewHoder.message.setBackgroundResource(R.drawable.boy_bg);
			}
			if (data.getGender().equals("L")) {
				viewHoder.message.setBackgroundResource(R.drawable.girl_bg);
				
			}
		}
			
			// Only the position is passed; user_def_bg shows until the avatar loads.
			mImageWorker.loadImage(position, viewHoder.message_image, 8);
		
		viewHoder.message_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//这里应该去判断是否全部加载 
				if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")){
					 Intent intent = new Intent(mContext,UserInfoActivity.class);
					 intent.putExtra("number", messageDatas.get(position).getNumber());
					 mContext.startActivity(intent);
				}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")){
					MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
				}else{
					MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
				}
				
			}
		});
		
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		// 交友
		private TextView message_name;
		private TextView message;
		private ImageView message_image;
		private TextView message_date;
		
	}
}
