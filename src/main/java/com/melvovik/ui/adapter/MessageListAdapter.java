/*
 * Binds chat conversation entries to message_list_item rows with a name, a preview of the last
 * message, a date, an unread badge and an avatar. The constructor stores the list and builds an
 * image fetcher whose URL adapter maps a row index to the entry's photo URL, so getView passes
 * only the position to loadImage. Each newly inflated row gets a BadgeView on its image layout,
 * kept in the ViewHolder so recycled rows reuse it. Avatar taps open InfoActivity only when the
 * fullData preference is "1".
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.MessageData;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.BadgeView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

/**
 * 消息填充
 */
public final class MessageListAdapter extends BaseAdapter {
	protected LayoutInflater mInflater;
	/**
	 * Held by reference and shared by getView, the click listener and the URL adapter.
	 */
	List<MessageData> messageDatas;
	/** Context */
	private Context mContext;
	private ImageResizer mImageWorker;

	public MessageListAdapter(Context context, List<MessageData> list) {
		this.messageDatas = list;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		// Field initializers have run before this call, so imageThumbWorkerUrlsAdapter is ready
		// for setAdapter.
		initImageLoader();
	}
	
	  private void initImageLoader(){
    	ImageCache.ImageCacheParams cachep=new ImageCache.ImageCacheParams("thumbnailmessage_1");
		// The memory cache is getMemoryClass times 1024*1024, divided by 3; the params name
		// matches the one in MessageFriendAdapter.
		cachep.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
    	mImageWorker=new ImageFetcher(mContext,(int) mContext.getResources().getDimension(R.dimen.friend_photo_width), 
    			(int) mContext.getResources().getDimension(R.dimen.friend_photo_width));
    	mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
    	mImageWorker.setLoadingImage(R.drawable.user_def_bg);
    	imageCache=new ImageCache(mContext, cachep);
        mImageWorker.setImageCache(imageCache);
     }
     
    ImageCache imageCache=null;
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
				    // A fixed head-image path is put before getPhoto, so a null photo gives a URL
				    // ending in "null".
				    return  "http://files.app.example/uploads/head/100X100/"+messageDatas.get(num).getPhoto();
				
			}

			@Override
			public int getSize() {
				return messageDatas.size();
			}

		};
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHoder;
		final MessageData data = messageDatas.get(position);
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
			viewHoder.layout=(RelativeLayout) convertView.findViewById(R.id.message_image_layout);
			// The badge is created once per inflated row and attached to the image layout; later
			// binds only change its text and visibility.
			viewHoder.badgeView=new BadgeView(mContext, viewHoder.layout);
			viewHoder.badgeView.setBadgePosition(2);
			viewHoder.badgeView.setTextColor(Color.WHITE);
			viewHoder.badgeView.setBackgroundResource(R.drawable.num);
			viewHoder.badgeView.setTextSize(12);
			viewHoder.badgeView.setGravity(Gravity.CENTER);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		//即时聊天
		viewHoder.message_name.setText(data.getName());
		// getMessage must not be null here. Voice and image payloads, recognised by their leading
		// markers, show a short label instead of their content; any other text goes through
		// SetPngText with a leading space.
		if(data.getMessage().startsWith("<base64_Voice>")){
			viewHoder.message.setText("[语音]");
		}else if(data.getMessage().startsWith("<base64_Image>#")){
			viewHoder.message.setText("[图片]");
		}else{
			SetPngText tent=new SetPngText(mContext);
			tent.setSpannableText(viewHoder.message, " "+data.getMessage());
		}
	
		viewHoder.message_date.setText(Util.strToDateLong2(data.getDate()));
		// A count above 0 shows the number, so 3 shows "3". A count of 0 or below hides the badge,
		// which a recycled row needs because it may still show an older count.
		if(data.getNewCount()>0){
			//显示数字
			viewHoder.badgeView.setText(data.getNewCount()+"");
			viewHoder.badgeView.show();
		}else{
			//隐藏
			viewHoder.badgeView.hide();
		}
		
		mImageWorker.loadImage(position, viewHoder.message_image, 8);
		
		viewHoder.message_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//这里应该去判断是否全部加载 
				if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")){
					 Intent intent = new Intent(mContext,InfoActivity.class);
					 intent.putExtra("number", messageDatas.get(position).getNumber());
					 mContext.startActivity(intent);
				}else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")){
					MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
				}else{
					MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Keeps the row's child views and its badge so that recycled rows need no lookups and no new
	 * BadgeView.
	 */
	private static class ViewHolder {
		private TextView message_name;
		private TextView message;
		private ImageView message_image;
		private TextView message_date;
		private RelativeLayout layout;
		private BadgeView badgeView;
	}
}
