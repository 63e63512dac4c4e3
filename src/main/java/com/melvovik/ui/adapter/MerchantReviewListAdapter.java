/*
 * Binds a list of merchant reviews to rows showing the reviewer's name, time, text, star rating
 * with a label, avatar and an optional grid of review photos. The constructor stores the list and
 * builds an image fetcher whose URL adapter turns a row index into the reviewer's portrait URL, so
 * getView passes only the position to loadImage. Rows are recycled through a ViewHolder kept in
 * the view tag, so every visibility, adapter and listener is set again on each bind. Tapping the
 * avatar opens a profile screen, and tapping a photo opens a zoom screen with the whole photo
 * list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.MerchantCommitData;
import com.melvovik.fengxin.ImageViewZoomActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PersonalInfoActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.ArrayList;
import java.util.List;

public class MerchantReviewListAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;

	/**
	 * The list is held by reference; getCount, getView, both click listeners and the URL adapter
	 * all read this same list.
	 */
	List<MerchantCommitData> datas;
	/** Context */
	private Context mContext;
     private ImageResizer mImageWorker;
	public MerchantReviewListAdapter(Context context,
			List<MerchantCommitData> data) {
		datas = data;

		mInflater = LayoutInflater.from(context);
		mContext = context;
		// This runs after the field initializers, so imageThumbWorkerUrlsAdapter already exists
		// when it is handed to the fetcher, and the null initializer of imageCache cannot
		// overwrite the cache built here.
		initImageLoader();
	}
	
	 ImageCache imageCache=null;
	    /**
	     * Exposes the cache built in the constructor so the owner of this adapter can manage it.
	     */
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
		// Row ids are the positions themselves, so an id names a different review once the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHoder;
		final MerchantCommitData data = datas.get(position);
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.merchant_commit_item,parent, false);
		
			viewHoder = new ViewHolder();
			viewHoder.review_content = (TextView) convertView
					.findViewById(R.id.review_content);
			viewHoder.review_time = (TextView) convertView
					.findViewById(R.id.review_time);
			viewHoder.review_username = (TextView) convertView
					.findViewById(R.id.review_username);
		 
			viewHoder.review_user_image = (ImageView) convertView.findViewById(R.id.review_user_image);
			viewHoder.ratingbar=(RatingBar) convertView.findViewById(R.id.ratingbar);
			viewHoder.review_detial=(TextView) convertView.findViewById(R.id.review_detial);
			viewHoder.review_time_layout=(RelativeLayout) convertView.findViewById(R.id.review_time_layout);
			viewHoder.commit_gridview=(ScrollerGridView) convertView.findViewById(R.id.commit_gridview);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// A null getGeneralScore counts as 0; otherwise it must be a decimal integer string, because
		// parseInt throws otherwise. A score of 0 or below hides the time and rating layout.
		final int generalScore = data.getGeneralScore() != null ? Integer.parseInt(data.getGeneralScore()) : 0;
		if(generalScore>0){
			viewHoder.review_time_layout.setVisibility(View.VISIBLE);
		}else{
			viewHoder.review_time_layout.setVisibility(View.GONE);
		}
		
		viewHoder.review_username.setText(data.getNickName() + "");
		viewHoder.review_time.setText(Util.strToDateAll(data.getTime())+ "");
		//设置ratingbar
		viewHoder.ratingbar.setRating(generalScore);
		SetPngText pngtext = new SetPngText(mContext);
		pngtext.setSpannableText(viewHoder.review_content, data.getContent()
				+ "");

		// Only the position is passed; the URL comes from the adapter set on the fetcher, and
		// avatar_default shows until the image arrives.
		mImageWorker.loadImage(position, viewHoder.review_user_image,5);
		viewHoder.review_user_image
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//判断是不是自己
						String number = MelvoVikApplication.mPrefs.getString("number", "");
						if(!number.equals(datas.get(position).getMemberId())){
						
						    Intent intent = new Intent(mContext,UserInfoActivity.class);
							intent.putExtra("number", datas.get(position).getMemberId());
							mContext.startActivity(intent);
						}else{
							Intent itent = new Intent(mContext,PersonalInfoActivity.class);
							mContext.startActivity(itent);
						}
					}
				});
		    
		// A score from 1 to 5 gets its label after the fixed prefix; any other score, such as 0,
		// leaves only the prefix.
		viewHoder.review_detial.setText("总体评价  "+gradeRatingBar(generalScore));
		
		// A null or empty imageReview hides the grid. Otherwise it is split on commas, so
		// "a.jpg,b.jpg" gives two cells and a value with no comma gives one.
		if(datas.get(position).getImageReview()!=null){
			if(!datas.get(position).getImageReview().equals("")){
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				List<String> Imgdatas=new ArrayList<String>();
				if(datas.get(position).getImageReview().contains(",")){
					String[] imgs=datas.get(position).getImageReview().split(",");
					for(int i=0;i<imgs.length;i++){
						
						Imgdatas.add(imgs[i]);
					}
				}else{
					Imgdatas.add(datas.get(position).getImageReview());
				}
				
				// A fresh grid adapter and click listener are set on every bind, because the grid
				// may belong to a recycled row that showed another review.
				final ImageGridviewAdapter imageGridviewAdapter=new ImageGridviewAdapter(mContext,Imgdatas);
					viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);
					viewHoder.commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position2, long id) {
							
								String imageurl="";
								// The comma list is rebuilt for the zoom screen. For "a,b" the
								// loop builds ",a,b", and substring(1) drops the leading comma to
								// give "a,b".
								if(datas.get(position).getImageReview().contains(",")){
									String[] imgs=datas.get(position).getImageReview().split(",");
									for(int i=0;i<imgs.length;i++){
										imageurl+=",";
										imageurl+=imgs[i];
									}
									imageurl=imageurl.trim();
									imageurl=imageurl.substring(1, imageurl.length());
								}else{
									imageurl=datas.get(position).getImageReview();
								}	
							
								Intent intent=new Intent(mContext,ImageViewZoomActivity.class);
			                    intent.putExtra("imageurl", imageurl);
			                    intent.putExtra("headurl", "http://files.app.example/uploads/merchant/500X500/");
			                    // position2 is the index of the tapped cell, so the zoom screen is
			                    // told which photo was tapped.
			                    intent.putExtra("position", position2);
			                    mContext.startActivity(intent);
							
						}
					});
			
				
				
				
			}else{
				viewHoder.commit_gridview.setVisibility(View.GONE);
			}
		}else{
			viewHoder.commit_gridview.setVisibility(View.GONE);
		}
		
		
			
		
		return convertView;
	}

	//判断评价
	private String gradeRatingBar(float num){
		String temp="";
		if (num==1) {
			temp="不满意";
			return temp;
		}
		if (num==2) {
			temp="一般";
			return temp;
		} 
		if (num==3) {
			temp="挺好";
			return temp;
		}
		if (num==4) {
			temp="非常好";
			return temp;
		}
		if (num==5) {
			temp="超赞";
			return temp;
		}
		
		 return temp;
	}

	/**
	 * Holds the row's child views so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		// 评论
		private TextView review_content;
		private TextView review_time;
		private TextView review_username;
		private ImageView review_user_image;
		private RatingBar ratingbar;
		private TextView review_detial;
		private RelativeLayout review_time_layout;
		public ScrollerGridView commit_gridview;
	}
	
	 /**
	  * Maps a row index to a portrait URL by putting a fixed head-image path in front of
	  * getPortrait. It reports the list size as the image count; a null portrait becomes the text
	  * "null" in the URL.
	  */
	 public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
			@Override
			public Object getItem(int num) {
				
					return "http://files.app.example/uploads/head/100X100/"+datas.get(num).getPortrait();
				
				
			}

			@Override
			public int getSize() {
				return datas.size();
			}

		};
		
    private void initImageLoader(){
    	ImageCache.ImageCacheParams cachep=new ImageCache.ImageCacheParams("thumbnailm_review");
		// The memory cache is getMemoryClass times 1024*1024, divided by 3; a memory class of 48
		// gives 16777216.
		cachep.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 3;
    	// Width and height both come from dimen_40, so the avatars are loaded square.
    	mImageWorker=new ImageFetcher(mContext,(int) mContext.getResources().getDimension(R.dimen.dimen_40), 
    			(int) mContext.getResources().getDimension(R.dimen.dimen_40));
    	mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
    	//头像来代替
    	mImageWorker.setLoadingImage(R.drawable.avatar_default);
    	imageCache=new ImageCache(mContext, cachep);
        mImageWorker.setImageCache(imageCache);
     }
}
