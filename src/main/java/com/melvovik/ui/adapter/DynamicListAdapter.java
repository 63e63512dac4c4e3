/*
 * Binds a list of DynamicData posts to the rows of a feed ListView, recycling rows through a
 * ViewHolder kept in each row's tag. getView fills the text fields, splits forwarded content at
 * the last "//@" marker, shows images either in a grid or in a single thumbnail, builds a row of
 * avatars from the zan list, shows up to two reviews, and wires click handlers that open other
 * activities based on the post's category. Images load through two ImageFetcher workers that share
 * one ImageCache and turn a row position into a URL through the two ImageWorkerAdapter fields.
 * Delete, favor and collect run as GenericTask subclasses. Each task reads its target row from
 * adapter fields (id, category, rid, Index, indexPosition) that a click handler sets just before
 * execute, and writes the server reply into baseResponse or response. taskListener then updates
 * datas and calls notifyDataSetChanged.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicDetailData;
import com.melvovik.data.DynamicReviewSub;
import com.melvovik.data.DynamicZanData;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.DynamicTrendForwardActivity;
import com.melvovik.fengxin.DynamicZanContactActivity;
import com.melvovik.fengxin.ImageViewZoomActivity;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.LoveHelpCommitActivity;
import com.melvovik.fengxin.MerchantCommitActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarListDetailActivity;
import com.melvovik.fengxin.PostbarCommitBarActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteCommitActivity;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunmiaoCommitActivity;
import com.melvovik.giftext.SetPngClickText;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends BaseAdapter{
	/**
	 * The caller's list is kept by reference, not copied. Deleting removes from it, and favor and
	 * collect change its items, so the caller sees those changes.
	 */
	List<DynamicData> datas;
	private Activity mContext;
	/**
	 * Assigned while binding a row with favors, so it holds the zan list of the last such row
	 * bound. The avatar loop reads it right after the assignment.
	 */
	List<DynamicZanData> zans;
	/**
	 * One cache shared by both image workers. It is created in initImageLoader and returned by
	 * getImageChache.
	 */
	int width;ImageCache imageCache = null;
	/**
	 * Category of the post to delete, copied from the row when deletion is confirmed and read by
	 * DeleteDynamicTask. The final locals named category inside getView shadow it.
	 */
	private String category = "";
	/**
	 * initPopup replaces this popup on every tap of a more button. mShowing is set when the popup
	 * is shown and cleared by its dismiss listener.
	 */
	private PopupWindow mPopup;
	private boolean mShowing;
	/**
	 * Data id of the row last acted on. The more button sets it for CollectTask, and delete
	 * confirmation sets it for DeleteDynamicTask.
	 */
	private String id;
	private String rid;
	/**
	 * Receives the collect and favor replies; response receives the delete reply. A task writes
	 * the field in the background and taskListener reads it afterwards.
	 */
	private BaseResponse baseResponse;
	private BaseResponse response;
	/**
	 * Position of the row to remove once DeleteDynamicTask reports code 200.
	 */
	private int Index = 0;
	/**
	 * Every image name that getView parses for a grid is also appended here. The list is never
	 * cleared, so it grows with each bind.
	 */
	List<String> setImage = new ArrayList<String>();
	/**
	 * Receives the index tag of each avatar view built, growing with each bind.
	 */
	private List<String> tags = new ArrayList<String>();
	/**
	 * Replaced on each avatar tap by the tapped row's zan list, which the click handler then
	 * scans.
	 */
	List<DynamicZanData> zansClick = new ArrayList<DynamicZanData>();
	/**
	 * Poster number of the row last bound, compared with the "number" preference to decide whether
	 * the delete button shows.
	 */
	private String number;
	/**
	 * Forward and collect counts of the row whose more button was tapped. After a successful
	 * collect, getforword + 1 becomes that row's new collect count.
	 */
	private int headforword = 0, getforword = 0;

	/**
	 * Count labels of the most recently built popup.
	 */
	TextView head_forword, head_get;
	/**
	 * mImageWorker loads post images by position and avatar images by URL; mImageWorker2 loads
	 * poster portraits by position.
	 */
	private ImageResizer mImageWorker,mImageWorker2;
	protected LayoutInflater mInflater;
	/**
	 * initImageLoader can run here because Java runs the field initializers, including the two
	 * ImageWorkerAdapter objects, before the constructor body. Those adapters read datas only when
	 * a worker asks for an item.
	 */
	public DynamicListAdapter(Activity context,List<DynamicData> datas,int width){
		this.datas = datas;
		this.mContext = context;
		this.width=width;
		mInflater = LayoutInflater.from(context);
		initImageLoader();
	}

	@Override
	public int getCount() {
		// One row per post in the shared list.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the live DynamicData object, not a copy.
		return datas.get(position);
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after a row is deleted.
		return position;
	}

	/**
	 * Detaches the image grid's adapter from a holder, so the grid no longer refers to its old
	 * image list.
	 */
	protected void resetViewHolder(ViewHolder viewHoder) {
		viewHoder.commit_gridview.setAdapter(null);
	}

	/**
	 * Avatar views of the row bound most recently. Each bind that has favors replaces the list.
	 */
	private ArrayList<ImageView> menuList = null;

	/**
	 * Kept as a field rather than a local, so after getView returns it refers to the holder of the
	 * last row bound.
	 */
	ViewHolder viewHoder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below capture this post even after the row view is reused.
		final DynamicData data = datas.get(position);

		// A row is inflated only when no recycled view is offered. The holder caches the
		// findViewById lookups and travels in the view's tag.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.dynamic_item, parent, false);
			viewHoder = new ViewHolder();

			viewHoder.dy_portrait = (ImageView) convertView.findViewById(R.id.dy_portrait);
			viewHoder.dy_img = (ImageView) convertView.findViewById(R.id.dy_img);
			viewHoder.dynamic_name = (TextView) convertView.findViewById(R.id.dynamic_name);
			viewHoder.dynamic_time = (TextView) convertView.findViewById(R.id.dynamic_time);

			viewHoder.dy_text1 = (TextView) convertView.findViewById(R.id.dy_text1);
			viewHoder.dy_text5 = (TextView) convertView.findViewById(R.id.dy_text5);
			viewHoder.dy_text51 = (TextView) convertView.findViewById(R.id.dy_text51);

			viewHoder.dy_title = (TextView) convertView.findViewById(R.id.dy_title);
			viewHoder.dy_content = (TextView) convertView.findViewById(R.id.dy_content);
			viewHoder.commit_listview = (ListView) convertView.findViewById(R.id.commit_listview);

			viewHoder.commit_gridview = (ScrollerGridView) convertView.findViewById(R.id.commit_gridview);

			viewHoder.more_commit = (TextView) convertView.findViewById(R.id.more_commit);
			viewHoder.dynamic_delete = (Button) convertView.findViewById(R.id.dynamic_delete);

			viewHoder.line3 = (ImageView) convertView.findViewById(R.id.line3);
			viewHoder.forword_content = (TextView) convertView.findViewById(R.id.forword_content);

			viewHoder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			viewHoder.head_comcount = (TextView) convertView.findViewById(R.id.head_comcount);
			viewHoder.line111 = (ImageView) convertView.findViewById(R.id.line111);
			viewHoder.line = (ImageView) convertView.findViewById(R.id.line);
			viewHoder.imglayout = (RelativeLayout) convertView.findViewById(R.id.imglayout);
            viewHoder.look_more_btn = (RelativeLayout) convertView.findViewById(R.id.look_more_btn);
            viewHoder.look_more_num = (TextView) convertView.findViewById(R.id.look_more_num);
			viewHoder.head_comcount_layout  = (LinearLayout) convertView.findViewById(R.id.head_comcount_layout);
			viewHoder.head_praise_layout = (LinearLayout) convertView.findViewById(R.id.head_praise_layout);
			viewHoder.more_commit_layout = (LinearLayout) convertView.findViewById(R.id.more_commit_layout);
			viewHoder.head_praise = (TextView) convertView.findViewById(R.id.head_praise);
			viewHoder.zan_layout = (RelativeLayout)convertView.findViewById(R.id.zan_layout);
			viewHoder.linearLayoutPhoto = (LinearLayout) convertView.findViewById(R.id.linearLayoutPhoto);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// The worker turns position into a portrait URL through imageThumbWorkerUrlsAdapter2.
		mImageWorker2.loadImage(position, viewHoder.dy_portrait,  5);
		viewHoder.dynamic_name.setText(data.getNickname()+"");
		viewHoder.dynamic_time.setText(Util.strToDateLong(data.getTime()));
		viewHoder.dy_title.setText(data.getTitle());
		viewHoder.head_comcount.setText(data.getReviewCount()+"");
		viewHoder.head_praise.setText(data.getFavorCount()+"");

		// Content may quote a forwarded post. The text after the last "//@" is the quoted part,
		// and anything from "<extraData>" onward in that part is data rather than display text.
		String content = data.getContent();

		// Example: for "nice//@amy: hi<extraData>x", content1 is "nice" and content2 is "//@amy:
		// hi". Both get a leading space before SetPngClickText renders them, and the forward
		// divider line3 becomes visible.
		if (content.contains("//@")){
			String content1  = content.substring(0, content.lastIndexOf("//@"));
			String content2  = content.substring(content.lastIndexOf("//@"),content.length());
			if(content2.contains("<extraData>")){
				content2 = content2.substring(0,content2.indexOf("<extraData>"));
			}
			SetPngClickText pngtext1 = new SetPngClickText(mContext);
			pngtext1.setSpannableText(viewHoder.forword_content, " "+content2);
			viewHoder.line3.setVisibility(View.VISIBLE);
			viewHoder.forword_content.setVisibility(View.VISIBLE);
			SetPngClickText pngtext = new SetPngClickText(mContext);
			pngtext.setSpannableText(viewHoder.dy_content, " "+content1);
		} else {
			SetPngClickText pngtext = new SetPngClickText(mContext);
			pngtext.setSpannableText(viewHoder.dy_content, " "+data.getContent());
			viewHoder.line3.setVisibility(View.GONE);
			viewHoder.forword_content.setVisibility(View.GONE);
		}

		// Category codes choose which labels show. Codes 1 to 4 and 8 put a category string in
		// dy_text1; 5 shows dy_text5 and dy_text51 instead; 6 hides the title and every label.
		// Other codes leave these views as the recycled row had them.
		if (data.getCategory().equals("1")){
			viewHoder.dy_title.setVisibility(View.VISIBLE);
			viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_yunmiao));
			viewHoder.dy_text1.setVisibility(View.VISIBLE);
			viewHoder.dy_text5.setVisibility(View.GONE);
			viewHoder.dy_text51.setVisibility(View.GONE);
		} else if (data.getCategory().equals("2")) {
			viewHoder.dy_title.setVisibility(View.VISIBLE);
			viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_helplove));
			viewHoder.dy_text1.setVisibility(View.VISIBLE);
			viewHoder.dy_text5.setVisibility(View.GONE);
			viewHoder.dy_text51.setVisibility(View.GONE);
		} else if (data.getCategory().equals("3")) {
			viewHoder.dy_title.setVisibility(View.VISIBLE);
			viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_yunmeng));
			viewHoder.dy_text1.setVisibility(View.VISIBLE);
			viewHoder.dy_text5.setVisibility(View.GONE);
			viewHoder.dy_text51.setVisibility(View.GONE);
		} else if (data.getCategory().equals("4")) {
			viewHoder.dy_title.setVisibility(View.VISIBLE);
			viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_tastesceny));
			viewHoder.dy_text1.setVisibility(View.VISIBLE);
			viewHoder.dy_text5.setVisibility(View.GONE);
			viewHoder.dy_text51.setVisibility(View.GONE);
		} else if (data.getCategory().equals("5")) {
			viewHoder.dy_title.setVisibility(View.VISIBLE);
			viewHoder.dy_text1.setVisibility(View.GONE);
			viewHoder.dy_text5.setVisibility(View.VISIBLE);
			viewHoder.dy_text51.setVisibility(View.VISIBLE);
		} else if (data.getCategory().equals("6")) {
			viewHoder.dy_title.setVisibility(View.GONE);
			viewHoder.dy_text1.setVisibility(View.GONE);
			viewHoder.dy_text5.setVisibility(View.GONE);
			viewHoder.dy_text51.setVisibility(View.GONE);
			// Category 6 also makes the grid visible here; the image block below hides it again
			// when the post has no image.
			viewHoder.commit_gridview.setVisibility(View.VISIBLE);

		} else if (data.getCategory().equals("8")) {
			viewHoder.dy_title.setVisibility(View.VISIBLE);
			viewHoder.dy_text1.setText(mContext.getResources().getString(R.string.Dynamic_postbar));
			viewHoder.dy_text1.setVisibility(View.VISIBLE);
			viewHoder.dy_text5.setVisibility(View.GONE);
			viewHoder.dy_text51.setVisibility(View.GONE);
		}
		// A forwarded post keeps the image area visible even without an image of its own.
		if ((data.getImage() == null || data.getImage().equals("")) && !(content.contains("//@"))) {
			viewHoder.imglayout.setVisibility(View.GONE);
		} else {
			viewHoder.imglayout.setVisibility(View.VISIBLE);
		}
		
		// Image layout is chosen in this order: a grid for category 6 or forwarded posts, then a
		// grid for category 8, then a grid for category 2. Any other post with an image shows one
		// thumbnail in dy_img, and a post without an image hides both.
		if (datas.get(position).getImage() != null && !(datas.get(position).getImage().equals(""))) {
			if (data.getCategory().equals("6") || (content.contains("//@"))) {
				// For a forwarded post, the category comes from the quoted part's extraData,
				// parsed by Util.Parse. When there is none, the row's own category is used.
				DynamicData dynamicData = null;
				if (content.contains("//@")) {
					String content2 = content.substring(content.lastIndexOf("//@"), content.length());
					if (content2.contains("<extraData>")) {
						dynamicData = Util.Parse(content2.substring(content2.indexOf("<extraData>")));
					}
				}
			
				// Final so the grid click listener can capture it. It decides both the grid
				// adapter's category and the zoom base path.
				final String category = ((dynamicData != null)? dynamicData.getCategory() : data.getCategory());
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				viewHoder.dy_img.setVisibility(View.GONE);
				final List<String> Imgdatas = new ArrayList<String>();
				// Example: "a.jpg,b.jpg" yields two names, so the grid gets 2 columns at width
				// dimen_160. One name gives 1 column at dimen_80, and three or more give 3 columns
				// at dimen_240, wrapping into further rows.
				if (datas.get(position).getImage().contains(",")) {
					String file[] = datas.get(position).getImage().split(",");
					for (int i = 0; i < file.length; i++) {
						Imgdatas.add(file[i]);
						setImage.add(file[i]);
					}
				} else {
					Imgdatas.add(datas.get(position).getImage());
					setImage.add(datas.get(position).getImage());
				}
	
				if (Imgdatas.size() >= 3) {
					viewHoder.commit_gridview.setNumColumns(3);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_240), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				} else if (Imgdatas.size() == 2) {
					viewHoder.commit_gridview.setNumColumns(2);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_160), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				} else {
					viewHoder.commit_gridview.setNumColumns(1);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_80), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				}
	
				// The grid adapter receives the name list and the resolved category.
				DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(mContext, Imgdatas, category);
				viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);
				// Tapping a cell opens ImageViewZoomActivity with three extras: the raw
				// comma-separated image string, a base path picked by the resolved category, and
				// the tapped index, so the zoom screen can start at that image. Categories without
				// a case send an empty base path.
				viewHoder.commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String imageurl = datas.get(position).getImage();
						String headurl = "";
	
						if (category.equals("2")) {
							headurl = "http://file.sample-app.example/uploads/helpLove/500X500/";
						} else if (category.equals("1")){
							headurl = "http://file.sample-app.example/uploads/yunmiao/500X500/";
						} else if (category.equals("6")){
							headurl = "http://file.sample-app.example/uploads/helpLoveReview/500X500/";
						} else if (category.equals("5")){
							headurl = "http://file.sample-app.example/uploads/merchant/500X500/";
						} else if (category.equals("8")){
							headurl = "http://file.sample-app.example/uploads/zoneArticle/300X300/";
						}
						Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
						intent.putExtra("imageurl", imageurl);
						intent.putExtra("headurl", headurl);
						intent.putExtra("position", arg2);
						mContext.startActivity(intent);
					}
				});
	
			} else if (data.getCategory().equals("8") ||(content.contains("//@"))) {
				DynamicData dynamicData = null;
				if (content.contains("//@")) {
					String content2 = content.substring(content.lastIndexOf("//@"), content.length());
					if (content2.contains("<extraData>")) {
						dynamicData = Util.Parse(content2.substring(content2.indexOf("<extraData>")));
					}
				}
				final String category = ((dynamicData != null)? dynamicData.getCategory() : data.getCategory());
	
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				viewHoder.dy_img.setVisibility(View.GONE);
				final List<String> Imgdatas = new ArrayList<String>();
				if (datas.get(position).getImage().contains(",")) {
					String file[] = datas.get(position).getImage().split(",");
					for (int i = 0; i < file.length; i++) {
						Imgdatas.add(file[i]);
						setImage.add(file[i]);
					}
				} else {
					Imgdatas.add(datas.get(position).getImage());
					setImage.add(datas.get(position).getImage());
				}
	
				if (Imgdatas.size() >= 3) {
					viewHoder.commit_gridview.setNumColumns(3);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_240), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				} else if (Imgdatas.size() == 2) {
					viewHoder.commit_gridview.setNumColumns(2);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_160), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				} else {
					viewHoder.commit_gridview.setNumColumns(1);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_80), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				}
	
				// Same hand-off as the first grid: names plus the resolved category.
				DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(mContext, Imgdatas, category);
				viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);
				viewHoder.commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String imageurl = datas.get(position).getImage();
						String headurl = "";
	
						if (category.equals("8")){
							headurl = "http://file.sample-app.example/uploads/zoneArticle/300X300/";
						} else if (category.equals("1")) {
							headurl = "http://file.sample-app.example/uploads/yunmiao/500X500/";
						} else if (category.equals("2")){
							headurl = "http://file.sample-app.example/uploads/helpLove/500X500/";
						} else if (category.equals("5")){
							headurl = "http://file.sample-app.example/uploads/merchant/500X500/";
						} else if (category.equals("6")){
							headurl = "http://file.sample-app.example/uploads/helpLoveReview/500X500/";
						}
	
						Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
						intent.putExtra("imageurl", imageurl);
						intent.putExtra("headurl", headurl);
						intent.putExtra("position", arg2);
						mContext.startActivity(intent);
					}
				});
			} else if (data.getCategory().equals("2") || (content.contains("//@"))) {
				DynamicData dynamicData = null;
				if (content.contains("//@")) {
					String content2 = content.substring(content.lastIndexOf("//@"), content.length());
					if(content2.contains("<extraData>")){
						dynamicData = Util.Parse(content2.substring(content2.indexOf("<extraData>")));
					}
				}
			
				final String category = ((dynamicData != null)? dynamicData.getCategory() : data.getCategory());
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				viewHoder.dy_img.setVisibility(View.GONE);
				final List<String> Imgdatas = new ArrayList<String>();
				if (datas.get(position).getImage().contains(",")) {
					String file[] = datas.get(position).getImage().split(",");
					for (int i = 0; i < file.length; i++) {
						Imgdatas.add(file[i]);
						setImage.add(file[i]);
					}
				} else {
					Imgdatas.add(datas.get(position).getImage());
					setImage.add(datas.get(position).getImage());
				}
	
				if (Imgdatas.size() >= 3) {
					viewHoder.commit_gridview.setNumColumns(3);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_240), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				} else if (Imgdatas.size() == 2) {
					viewHoder.commit_gridview.setNumColumns(2);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_160), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				} else {
					viewHoder.commit_gridview.setNumColumns(1);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) mContext.getResources().getDimension(R.dimen.dimen_80), LinearLayout.LayoutParams.WRAP_CONTENT);
					viewHoder.commit_gridview.setLayoutParams(params);
				}
				viewHoder.commit_gridview.setVisibility(View.VISIBLE);
				DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(mContext, Imgdatas, category);
				viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);
				viewHoder.commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						String imageurl = datas.get(position).getImage();
						String headurl = "";
	
						if(category.equals("2")){
							headurl = "http://file.sample-app.example/uploads/helpLove/500X500/";
						}
	
						if (category.equals("1")) {
							headurl = "http://file.sample-app.example/uploads/yunmiao/500X500/";
						}
	
						if(category.equals("6")){
							headurl = "http://file.sample-app.example/uploads/helpLoveReview/500X500/";
						}
	
						if(category.equals("5")){
							headurl = "http://file.sample-app.example/uploads/merchant/500X500/";
						}
	
						if(category.equals("8")){
							headurl = "http://file.sample-app.example/uploads/zoneArticle/300X300/";
						}
	
						Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
						intent.putExtra("imageurl", imageurl);
						intent.putExtra("headurl", headurl);
						intent.putExtra("position", arg2);
						mContext.startActivity(intent);
					}
				});
			} else if (!content.contains("//@")) {
				viewHoder.dy_img.setVisibility(View.VISIBLE);
				viewHoder.commit_gridview.setVisibility(View.GONE);
				mImageWorker.loadImage(position, viewHoder.dy_img);
			}
		} else {
			// No image: the grid and the single thumbnail are both hidden.
			viewHoder.commit_gridview.setVisibility(View.GONE);
			viewHoder.dy_img.setVisibility(View.GONE);
		}
		// An isZan of 1 shows the filled icon and 0 the empty one; any other value keeps whatever
		// icon the recycled row had.
		if(datas.get(position).getIsZan()==1 ){
			viewHoder.head_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_zan_ok, 0, 0, 0);
		}else if(datas.get(position).getIsZan() == 0){
			viewHoder.head_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dynamic_zan, 0, 0, 0);
		}

		// The zan row shows only when the list exists and favorCount is positive, and the
		// look-more button appears above 8 favors. Example: favorCount 12 shows the button with
		// the text 12, while favorCount 8 hides it.
		if(datas.get(position).getZan() != null) {
            if(datas.get(position).getFavorCount() > 0) {
                viewHoder.zan_layout.setVisibility(View.VISIBLE);
                zans = datas.get(position).getZan();
                if(datas.get(position).getFavorCount() <= 8) {
                   viewHoder.look_more_btn.setVisibility(View.GONE);
                } else {
                   viewHoder.look_more_btn.setVisibility(View.VISIBLE);
                   viewHoder.look_more_num.setText(datas.get(position).getFavorCount()+"");
                }

                // Cleared first because a recycled row still holds the avatars of its previous
                // post.
                viewHoder.linearLayoutPhoto.removeAllViews();
                menuList = new ArrayList<ImageView>();
               
                // Every avatar cell gets the same weight of 1.0 in the row and is centered
                // horizontally.
                LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
                		LinearLayout.LayoutParams.WRAP_CONTENT,
                		LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
				menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
                // One cell is built per entry in the zan list, which need not equal favorCount. A
                // dimen_40 box holds a dimen_35 image, and the loop index is stored as a string
                // tag so the click handler can find the matching entry.
                for (int i = 0; i < zans.size(); i++) {
                     LinearLayout layout = new LinearLayout(mContext);
                     layout.setOrientation(LinearLayout.VERTICAL);
                     layout.setLayoutParams(new ViewGroup.LayoutParams((int) mContext.getResources().getDimension(R.dimen.dimen_40), (int) mContext.getResources().getDimension(R.dimen.dimen_40)));
                     layout.setGravity(Gravity.CENTER_HORIZONTAL);
                     layout.setPadding(0, 0, 5, 0);
                     ImageView tvMenu = new ImageView(mContext);
                     tvMenu.setLayoutParams(new ViewGroup.LayoutParams((int) mContext.getResources().getDimension(R.dimen.dimen_35), (int) mContext.getResources().getDimension(R.dimen.dimen_35)));
                     tvMenu.setTag(i+"");
                     tags.add(i+"");
                     tvMenu.setScaleType(ImageView.ScaleType.FIT_XY);
                     menuList.add(tvMenu);
                     layout.addView(tvMenu);
                     // The avatar URL is the head image path plus the entry's portrait name.
                     mImageWorker.loadImage("http://file.sample-app.example/uploads/head/200X200/"+zans.get(i).getPortrait(), tvMenu, 8);
                     viewHoder.linearLayoutPhoto.addView(layout,menuLinerLayoutParames);
                     tvMenu.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View arg0) {
                              // Re-reads this row's zan list at click time and finds the entry
                              // whose index equals the view's tag. If the fullData preference is
                              // "1", that user's InfoActivity opens by number; any other value
                              // shows moreDialog.
                              zansClick = datas.get(position).getZan();
                              String tag= arg0.getTag().toString();
                              if (arg0.isClickable()) {
                                 for (int j = 0; j < zansClick.size(); j++) { 
                                      if (tag.equals(j+"")) {
                                          if(MelvoVikApplication.mPrefs.getString("fullData","").equals("1")){
                                    	     Intent intent = new Intent(mContext, InfoActivity.class);
                                    	     intent.putExtra("number", zansClick.get(j).getNumber());
                                    	     mContext.startActivity(intent);
                                   	      } else if (MelvoVikApplication.mPrefs.getString("fullData","").equals("0")) {
                                   		   MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
                                   	      }else{
                                   		   MelvoVikApplication.getInstance().moreDialog(mContext,mInflater);
                                   	      }
                                      }
                                 }  
                              }
                         }
                     });
                }
            } else {
                viewHoder.zan_layout.setVisibility(View.GONE);
            }    
        } else {
            viewHoder.zan_layout.setVisibility(View.GONE);
        }
        // Opens the full favor list for this post, passing its category, its data id, and
        // favorCount as a string.
        viewHoder.look_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, DynamicZanContactActivity.class);
                intent.putExtra("cat", data.getCategory());
                intent.putExtra("id", data.getDataId());
                intent.putExtra("count", data.getFavorCount()+"");
                mContext.startActivity(intent);   
            }
        });

        // At most two reviews are shown inline. Example: reviewCount 5 shows the first two reviews
        // and sets the more-comment counter to 5, while reviewCount 2 shows the list unchanged.
        // Whenever reviewCount is above 2, subList(0, 2) needs at least two loaded reviews.
        if (datas.get(position).getReviews()!=null) {
			if (datas.get(position).getReviews().size()>0) {
				viewHoder.line111.setVisibility(View.VISIBLE);
				viewHoder.commit_listview.setVisibility(View.VISIBLE);

				List<DynamicReviewSub> reviews = null;
				if (datas.get(position).getReviewCount() > 2) {
					reviews = datas.get(position).getReviews().subList(0, 2);
					viewHoder.more_commit_layout.setVisibility(View.VISIBLE);
					viewHoder.line.setVisibility(View.VISIBLE);
					viewHoder.more_commit.setText(datas.get(position).getReviewCount()+"");
				} else {
					reviews = datas.get(position).getReviews();
					viewHoder.more_commit_layout.setVisibility(View.GONE);
					viewHoder.line.setVisibility(View.GONE);
				}

				// DynamicReviewsAdapter receives the shown reviews and the post owner's number.
				DynamicReviewsAdapter adapter = new DynamicReviewsAdapter(mContext, reviews, data.getNumber());
				viewHoder.commit_listview.setAdapter(adapter);
				// arg2 indexes the full review list. Because the shown reviews are its first
				// items, the index still points at the tapped review.
				viewHoder.commit_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Util.popWindow5(mContext, arg1, datas.get(position).getReviews().get(arg2).getContent());
					}
				});
				// Sets the nested list's height from its children so every shown review is laid
				// out inside the row.
				ListviewUtility.setHistoryListViewHeightBasedOnChildren(viewHoder.commit_listview);
			} else {
				viewHoder.line111.setVisibility(View.GONE);
				viewHoder.more_commit_layout.setVisibility(View.GONE);
				viewHoder.line.setVisibility(View.GONE);
				viewHoder.commit_listview.setVisibility(View.GONE);
			}
		} else {
			viewHoder.line111.setVisibility(View.GONE);
			viewHoder.more_commit_layout.setVisibility(View.GONE);
			viewHoder.line.setVisibility(View.GONE);
			viewHoder.commit_listview.setVisibility(View.GONE);
		}

		// Routes to a screen by category. Category 1 needs a cloudType, and without one a toast
		// reports bad data. Categories 2 to 5 and 8 open their screens with the data id, and 6
		// opens DynamicDetailActivity for a result with request code 12012.
		viewHoder.more_commit_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (datas.get(position).getCategory().equals("1")) {
					if(datas.get(position).getCloudType() != null){
						Intent intent = new Intent(mContext, YunmiaoCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("letterId", datas.get(position).getLetterId());
						bundle.putString("parentId", datas.get(position).getDataId());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} else {
						Toast.makeText(mContext,mContext.getResources().getString(R.string.data_unusual), Toast.LENGTH_SHORT).show();
					}
				} else if (datas.get(position).getCategory().equals("2")) {
					Intent intent = new Intent(mContext, LoveHelpCommitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("HelpLoveId", datas.get(position).getDataId());
					bundle.putString("number", datas.get(position).getNumber());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				} else if (datas.get(position).getCategory().equals("3")) {
					Intent intent = new Intent(mContext, YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas.get(position).getDataId());
					mContext.startActivity(intent);
				} else if (datas.get(position).getCategory().equals("4")) {
					Intent intent = new Intent(mContext,TasteCommitActivity.class);
					intent.putExtra("TasteSceneryId", datas.get(position).getDataId());
					mContext.startActivity(intent);
				} else if (datas.get(position).getCategory().equals("5")) {
					Intent intent = new Intent(mContext,MerchantCommitActivity.class);
					intent.putExtra("MerchantId", datas.get(position).getDataId());
					mContext.startActivity(intent);
				} else if (datas.get(position).getCategory().equals("6")) {
					// For category 6, the category passed on is parsed from the first
					// "<extraData>" in the full content, so a forward carries the category of the
					// post it quotes.
					String category = "";
					if(datas.get(position).getContent().contains("<extraData>")){
						String content = datas.get(position).getContent().substring(datas.get(position).getContent().indexOf("<extraData>"));
						category = Util.Parse(content).getCategory();
					} else {
						category = datas.get(position).getCategory();
					}
					Intent intent = new Intent(mContext,DynamicDetailActivity.class);
					intent.putExtra("id", datas.get(position).getDataId());
					intent.putExtra("category", category);
					mContext.startActivityForResult(intent, 12012);
				} else if (datas.get(position).getCategory().equals("8")) {
					Intent intent = new Intent(mContext,PostBarListDetailActivity.class);
					intent.putExtra("articleId", datas.get(position).getDataId());
					mContext.startActivity(intent);
				}
			}
		});

		// The delete button shows only on posts whose number equals the "number" stored in the
		// preferences.
		number = datas.get(position).getNumber();

		if (number.equals(MelvoVikApplication.mPrefs.getString("number", ""))) {
			viewHoder.dynamic_delete.setVisibility(View.VISIBLE);
		} else {
			viewHoder.dynamic_delete.setVisibility(View.GONE);
		}
		// Delete first asks for confirmation. Confirming copies this row's category, id, rid and
		// position into the adapter fields that DeleteDynamicTask and taskListener read, so those
		// fields hold whichever row was confirmed last.
		viewHoder.dynamic_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								category = datas.get(position).getCategory();
								id = datas.get(position).getDataId();
								rid = datas.get(position).getRid();
								Index = position;
								DeleteDynamicTask task = new DeleteDynamicTask();
								task.setListener(taskListener);
								task.execute();
							}
						});
				// The negative button does nothing beyond closing the dialog.
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.create().show();
			}
		});

		// Tapping the comment counter routes the same way as more_commit_layout for categories 1
		// to 5. Categories 6 and 8 open their screens for a result with their own request codes.
		viewHoder.head_comcount_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (datas.get(position).getCategory().equals("1")) {
					if(datas.get(position).getCloudType() != null){
						Intent intent = new Intent(mContext, YunmiaoCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("letterId", datas.get(position).getLetterId());
						bundle.putString("parentId", datas.get(position).getDataId());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} else {
						Toast.makeText(mContext,mContext.getResources().getString(R.string.data_unusual), Toast.LENGTH_SHORT).show();
					}
				} else if (datas.get(position).getCategory().equals("2")) {
					Intent intent = new Intent(mContext, LoveHelpCommitActivity.class);
					Bundle bundle = new Bundle();
					 bundle.putString("HelpLoveId",datas.get(position).getDataId());
					 bundle.putString("number", datas.get(position).getNumber());
					 intent.putExtras(bundle);
					 mContext.startActivity(intent);
				} else if(datas.get(position).getCategory().equals("3")){
					Intent intent = new Intent(mContext, YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas.get(position).getDataId());
					mContext.startActivity(intent);
				} else if(datas.get(position).getCategory().equals("4")){
					Intent intent = new Intent(mContext,TasteCommitActivity.class);
					intent.putExtra("TasteSceneryId", datas.get(position).getDataId());
					mContext.startActivity(intent);
				}  else if(datas.get(position).getCategory().equals("5")){
					Intent intent = new Intent(mContext,MerchantCommitActivity.class);
					intent.putExtra("MerchantId", datas.get(position).getDataId());
					mContext.startActivity(intent);
				} else if(datas.get(position).getCategory().equals("6")){
					// Comments on category 6 posts require MelvoVikApplication.loginsend, and
					// category 8 requires the "login" preference. Without them, Util.Login is
					// called.
					if(MelvoVikApplication.loginsend){
						String category = "";
						if(datas.get(position).getContent().contains("<extraData>")){
							String content = datas.get(position).getContent().substring(datas.get(position).getContent().indexOf("<extraData>"));
							category = Util.Parse(content).getCategory();
						} else {
							category = datas.get(position).getCategory();
						}
						Intent intent = new Intent(mContext,DynamicDetailActivity.class);
						intent.putExtra("category", category);
						intent.putExtra("id", datas.get(position).getDataId());
						mContext.startActivityForResult(intent, 12012);
					} else {
						Util.Login(mContext);
					}
				} else if(datas.get(position).getCategory().equals("8")){
					if(MelvoVikApplication.mPrefs.getBoolean("login", false)){
						Intent intent = new Intent(mContext, PostbarCommitBarActivity.class);
						intent.putExtra("zoneArticleId", datas.get(position).getDataId());
						intent.putExtra("parentId", "");
						mContext.startActivityForResult(intent,10021);
					}else{
						Util.Login(mContext);
					}
				}
			}
		});

		// item_more is not kept in the holder, so it is looked up again on every bind.
		Button item_more = (Button) convertView.findViewById(R.id.item_more);
		// Records this row in id and indexPosition for CollectTask and taskListener, and stores
		// its counts. It then builds a fresh popup and shows it beside the button, raised by the
		// button's height. If mShowing is still set, the tap dismisses instead.
		item_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id = data.getDataId();
				indexPosition = position;
				headforword = data.getForCount();
				getforword = data.getColCount();
				initPopup(headforword + "", getforword + "", data);
				if (mPopup != null) {
					if (!mShowing) {
						mPopup.showAsDropDown(v, v.getWidth(),
								-v.getHeight());
						mShowing = true;
					} else {
						mPopup.dismiss();
					}
				}
			}
		});

		// The single thumbnail zooms starting at index 0. Unlike the grid, it uses the row's own
		// category and also has base paths for categories 3 and 4.
		viewHoder.dy_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imageurl = datas.get(position).getImage();
				String headurl = "";

				if (data.getCategory().equals("6")) {
					headurl = "http://file.sample-app.example/uploads/helpLoveReview/500X500/";
				} else if (data.getCategory().equals("1")) {
					headurl = "http://file.sample-app.example/uploads/yunmiao/500X500/";
				} else if (data.getCategory().equals("2")) {
					headurl = "http://file.sample-app.example/uploads/helpLove/500X500/";
				} else if (data.getCategory().equals("5")) {
					headurl = "http://file.sample-app.example/uploads/merchant/500X500/";
				} else if (data.getCategory().equals("8")) {
					headurl = "http://file.sample-app.example/uploads/zoneArticle/300X300/";
				} else if (data.getCategory().equals("3")) {
					headurl = "http://file.sample-app.example/uploads/somniation/300X300/";
				} else if (data.getCategory().equals("4")) {
					headurl = "http://file.sample-app.example/uploads/tasteScenery/350X350/";
				}

				Intent intent = new Intent(mContext,ImageViewZoomActivity.class);
				intent.putExtra("imageurl", imageurl);
				intent.putExtra("headurl", headurl);
				intent.putExtra("position", 0);
				mContext.startActivity(intent);
			}
		});

		// Sets indexPosition so TrendsFavorTask sends this post's id and category, and so
		// taskListener updates this row when the reply arrives.
		viewHoder.head_praise_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				indexPosition = position;
				TrendsFavorTask task = new TrendsFavorTask();
				task.setListener(taskListener);
				task.execute();
			}
		});

		return convertView;
	}

	/**
	 * Builds a new popup on each call and labels its forward and collect entries with the counts
	 * passed in as strings. Forward opens DynamicTrendForwardActivity with a DynamicDetailData
	 * copy of the post; collect runs CollectTask on the id the caller set.
	 */
	private void initPopup(String forword, String get, final DynamicData data) {
		View view = mInflater.inflate(R.layout.tab_dynamic_item_more_pop, null);

		LinearLayout fLinearLayout = (LinearLayout) view.findViewById(R.id.head_forword_layout);
		head_forword = (TextView) view.findViewById(R.id.head_forword);

		LinearLayout gLinearLayout = (LinearLayout) view.findViewById(R.id.head_get_layout);
		head_get = (TextView) view.findViewById(R.id.head_get);

		head_forword.setText("转发" + forword);
		head_get.setText("收藏" + get);

		fLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only content, image, nickname and number are copied into the detail object.
				// Category, cloudType and dataId travel as separate bundle strings.
				DynamicDetailData detailData = new DynamicDetailData();
				detailData.setContent(data.getContent());
				detailData.setImage(data.getImage());
				detailData.setNickName(data.getNickname());
				detailData.setNumber(data.getNumber());
				Intent intent = new Intent(mContext, DynamicTrendForwardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", detailData);
				bundle.putString("category",data.getCategory());
				bundle.putString("other",data.getCloudType());
				bundle.putString("dataId",data.getDataId());
				intent.putExtra("code", "2");
				bundle.putString("code", "");
				// The first image name of the forwarded post is sent, if it has one.
				if (data.getImage() != null && !data.getImage().equals("")) {
					bundle.putString("image","http://file.sample-app.example/uploads/helpLoveReview/300X300/"+ data.getImage().split(",")[0]);
				} else {
					bundle.putString("image", "");
				}
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				mPopup.dismiss();
			}
		});

		gLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CollectTask reads the id field, which the more-button tap set before this popup
				// was built.
				CollectTask task = new CollectTask();
				task.setListener(taskListener);
				task.execute();
				mPopup.dismiss();
			}
		});

		// The popup is not focusable. Outside touches are allowed, and with the background
		// drawable set they dismiss it, which triggers the listener that clears mShowing.
		mPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent_bg));
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mShowing = false;
			}
		});
	}

	/**
	 * Maps a row position to the thumbnail URL for mImageWorker: a base path chosen by category
	 * plus the image string. Category 4 keeps only the first comma-separated name, so
	 * "a.jpg,b.jpg" ends in "/a.jpg". Categories without a case give an empty URL.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			String  url= "";
			if (datas.get(num).getCategory().equals("1")) {
				url = "http://file.sample-app.example/uploads/yunmiao/395X490/"+ datas.get(num).getImage();
			} else if (datas.get(num).getCategory().equals("3")) {
				url = "http://file.sample-app.example/uploads/somniation/300X300/"+ datas.get(num).getImage();
			} else if (datas.get(num).getCategory().equals("4")) {
				String url1[]=datas.get(num).getImage().split(",");
				url = "http://file.sample-app.example/uploads/tasteScenery/350X350/"+ url1[0];
			} else if (datas.get(num).getCategory().equals("5")) {
				url = "http://file.sample-app.example/uploads/merchant/300X300/"+ datas.get(num).getImage();
			} else if (datas.get(num).getCategory().equals("8")) {
				url = "http://file.sample-app.example/uploads/zoneArticle/300X300/"+ datas.get(num).getImage();
			} else if (datas.get(num).getCategory().equals("2")) {
				url = "http://file.sample-app.example/uploads/helpLove/300X300/"+ datas.get(num).getImage();
			}
			return url;
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	/**
	 * Maps a row position to the poster's portrait URL for mImageWorker2.
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter2 = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://file.sample-app.example/uploads/head/100X100/"+ datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

	/**
	 * Caches a row's child views so getView looks each one up only once per inflated row.
	 */
	private static class ViewHolder {
		private ImageView dy_portrait;

		private ImageView dy_img;

		public TextView dy_text1;
		public TextView dy_text5;
		public TextView dynamic_name;
		public TextView dynamic_time;
		public TextView dy_title;
		public TextView dy_text51;
		public ListView commit_listview;
		public ScrollerGridView commit_gridview;
		public TextView dy_content;
		public TextView forword_content;
		public TextView more_commit;
		public TextView head_comcount;
		public ImageView line111;
		public ImageView line3;
		public ImageView line;
		public LinearLayout content_layout;
		public Button dynamic_delete;
		public RelativeLayout imglayout;
		public TextView head_praise;
		private RelativeLayout zan_layout;
		public LinearLayout linearLayoutPhoto;
		public RelativeLayout look_more_btn;
		public TextView look_more_num;

		public LinearLayout head_comcount_layout,head_praise_layout,more_commit_layout;
	}

	/**
	 * Creates a single cache for both workers, with a memory share of one sixteenth of the maximum
	 * heap. For example, a 256 MB heap gives 16 MB. The long from maxMemory is cast to int before
	 * the division.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailmydyImg_dongtai");
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(mContext, cacheParams);

		// Post thumbnails are sized to dynamic_image_width; the portrait worker below uses its own
		// width and height.
		mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(R.dimen.dynamic_image_width));
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);

		mImageWorker2=new ImageFetcher(mContext,(int) mContext.getResources().getDimension(R.dimen.friend_photo_width2),(int) mContext.getResources().getDimension(R.dimen.friend_photo_heigth2));
		mImageWorker2.setAdapter(imageThumbWorkerUrlsAdapter2);
		 mImageWorker2 .setLoadingImage(R.drawable.leter_bg1);
	     mImageWorker2 .setImageCache(imageCache);
	}

	/**
	 * Returns the cache that both workers write to.
	 */
	public ImageCache getImageChache() {
		return imageCache;
	}

	/**
	 * Row that collect and favor act on, set by the more and praise taps. taskListener indexes
	 * datas with it.
	 */
	private int indexPosition;
	/**
	 * One listener serves all three tasks and tells them apart with instanceof.
	 */
	private TaskListener taskListener = new TaskListener() {
		@Override
		public String getName() {
			return null;
		}

		ProgressDialog dialog;
		@Override
		public void onPreExecute(GenericTask task) {
			// Favor and delete show a cancelable progress dialog; collect shows none.
			if (task instanceof TrendsFavorTask) {
				dialog = ProgressDialog.show(mContext, "顶", "正在处理，请等候...");
				dialog.setCancelable(true);
			}

			if (task instanceof DeleteDynamicTask) {
				dialog = ProgressDialog.show(mContext, "删除", "正在处理，请等候...");
				dialog.setCancelable(true);
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Collect: on code 200, shows the server message, sets the row's collect count to
			// getforword + 1 and refreshes. Other codes go to ExceptionUtil, and a null reply is
			// ignored.
			if (task instanceof CollectTask) {
				if (result == TaskResult.OK) {
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							Toast.makeText(mContext, baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
							datas.get(indexPosition).setColCount(getforword+1);
							notifyDataSetChanged();
						} else {
							ExceptionUtil.Exception(mContext, baseResponse);
						}
					}
				}
			}

			// The dialog is dismissed only for an OK result. The tasks here return OK from
			// _doInBackground after the call returns, so a failed call shows up as a null or
			// non-200 reply.
			if (task instanceof DeleteDynamicTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (response != null) {
						if (response.getCode().equals("200")) {
								// Removes the confirmed row; every later position shifts down by
								// one.
								datas.remove(Index);
								notifyDataSetChanged();
						}
					}
				}
			}

			// Favor: on code 200, the row's isZan is set to 1 and favorCount rises by one, so 3
			// becomes 4. The server message is shown for any non-null reply, and a null reply
			// shows a network hint.
			if (task instanceof TrendsFavorTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					if (baseResponse != null) {
						if (baseResponse.getCode().equals("200")) {
							datas.get(indexPosition).setIsZan(1);
							datas.get(indexPosition).setFavorCount(Integer.valueOf(datas.get(indexPosition).getFavorCount())+1);
							notifyDataSetChanged();
						}
						Toast.makeText(mContext, baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "请检查网络！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Calls setDynamicCollect with the id field in the background and stores the reply in
	 * baseResponse for taskListener.
	 */
	private class CollectTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// This task gives the API object an explicit base address, while the delete and favor
			// tasks pass null.
			MelvovikApi api = new MelvovikApi(mContext,"http://www.sample-app.example/?");
			baseResponse = api.setDynamicCollect(id);
			return TaskResult.OK;
		}
	}
	// 删除
	private class DeleteDynamicTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The delete call uses the category, id and rid captured at confirmation, and its
			// reply goes to response rather than baseResponse.
			MelvovikApi api = new MelvovikApi(mContext, null);
			response = api.deleteTrends(category, id, rid);
			return TaskResult.OK;
		}
	}

	/**
	 * Reads the id and category of the row at indexPosition during the background run, so that row
	 * must still sit at that position. The reply lands in baseResponse.
	 */
	private class TrendsFavorTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(mContext, null);
			baseResponse = api.trendsFavor(datas.get(indexPosition).getDataId(),datas.get(indexPosition).getCategory(),"");
			return TaskResult.OK;
		}
	}
}
