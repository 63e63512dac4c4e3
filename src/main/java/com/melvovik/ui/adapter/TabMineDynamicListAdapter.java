/*
 * Renders a user's own posts as list rows with portrait, name, time, text and attached pictures,
 * separating reposted text from the poster's own words. getView reuses rows through a ViewHolder
 * in the view tag. From the content and the comma-separated image field it then chooses one of
 * three layouts: a single picture, a two- or three-column ScrollerGridView, or nothing. The two
 * image workers built in initImageLoader share one ImageCache. Tapping a picture opens
 * ImageViewZoomActivity with the row's full image field, the base address and the tapped index.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.GetMyCenterHaoData;
import com.melvovik.fengxin.ImageViewZoomActivity;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngClickText;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.ArrayList;
import java.util.List;

public class TabMineDynamicListAdapter extends BaseAdapter {

	protected LayoutInflater mInflater;

	List<GetMyCenterHaoData> datas;
	private Activity mContext;
	ImageCache imageCache = null;
	private ImageResizer mImageWorker;
	private ImageResizer mImageWorker2;
	/**
	 * Receives every image name bound by getView across all rows; each bind appends again, even
	 * when the same row is shown a second time.
	 */
	List<String> setImage = new ArrayList<String>();

	public ImageCache getImageChache() {
		return imageCache;

	}

	public TabMineDynamicListAdapter(Activity mContext,
			List<GetMyCenterHaoData> datas, int width) {
		this.datas = datas;
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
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

	/**
	 * Detaching the grid's adapter leaves a recycled row with no thumbnails from its previous
	 * item.
	 */
	protected void resetViewHolder(ViewHolder viewHoder) {
		viewHoder.commit_gridview.setAdapter(null);
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHoder = null;
		GetMyCenterHaoData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tab_mine_dynamic_item,
					parent, false);
			viewHoder = new ViewHolder();
			// 头像
			viewHoder.dy_portrait = (ImageView) convertView
					.findViewById(R.id.dy_portrait);
			// 单张图片
			viewHoder.dy_img = (ImageView) convertView
					.findViewById(R.id.dy_img);
			// 用户名
			viewHoder.dynamic_name = (TextView) convertView
					.findViewById(R.id.dynamic_name);
			// 发表时间
			viewHoder.dynamic_time = (TextView) convertView
					.findViewById(R.id.dynamic_time);
			// 动态内容
			viewHoder.dy_content = (TextView) convertView
					.findViewById(R.id.dy_content);
			// 图片集
			viewHoder.commit_gridview = (ScrollerGridView) convertView
					.findViewById(R.id.commit_gridview);
			// 分界线
			viewHoder.line3 = (ImageView) convertView.findViewById(R.id.line3);
			// 转发内容
			viewHoder.forword_content = (TextView) convertView
					.findViewById(R.id.forword_content);
			viewHoder.imglayout = (RelativeLayout) convertView
					.findViewById(R.id.imglayout);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		System.out.println("---------------1--" + position);
		// Portraits go through the second worker, which has no index adapter, so the full 100X100
		// address is built here.
		mImageWorker2.loadImage("http://files.example/uploads/head/100X100/"
				+ datas.get(position).getPortrait(), viewHoder.dy_portrait);
		viewHoder.dynamic_name.setText(data.getNickName());
		viewHoder.dynamic_name.getPaint().setFakeBoldText(true);
		viewHoder.dynamic_time.setText(Util.strToDateLong(data.getTime()));
		String string = data.getContent();

		// A "//@" marks reposted text. The poster's own words are everything before the last
		// "//@", and the repost runs from that marker to the end, cut at the first "<extraData>".
		// For "nice//@u: hi<extraData>x" this gives "nice" and "//@u: hi". Each part gets a
		// leading space before SetPngClickText styles it.
		if (string.contains("//@")) {
			System.out.println("---------------2--" + position);
			String own_content = string.substring(0, string.lastIndexOf("//@"));
			String forword_content = data.getContent().substring(
					data.getContent().lastIndexOf("//@"),
					data.getContent().length());
			if (forword_content.contains("<extraData>")) {
				System.out.println("---------------3--" + position);
				forword_content = forword_content.substring(0, forword_content
						.indexOf("<extraData>"));
			}
			SetPngClickText pngtext1 = new SetPngClickText(mContext);
			pngtext1.setSpannableText(viewHoder.forword_content, " "
					+ forword_content);
			viewHoder.line3.setVisibility(View.VISIBLE);
			viewHoder.forword_content.setVisibility(View.VISIBLE);

			SetPngClickText pngtext = new SetPngClickText(mContext);
			pngtext.setSpannableText(viewHoder.dy_content, " " + own_content);
		} else {
			// 状态--无转发
			System.out.println("---------------4--" + position);
			SetPngClickText pngtext = new SetPngClickText(mContext);
			pngtext.setSpannableText(viewHoder.dy_content, " "
					+ data.getContent());
			// With no repost, the divider and repost text are hidden with GONE so a recycled row
			// keeps nothing from an earlier repost.
			viewHoder.line3.setVisibility(View.GONE);
			viewHoder.forword_content.setVisibility(View.GONE);

		}
		// The picture area stays visible for any repost, even one with no image, and is hidden
		// only for a plain post whose image field is empty.
		if (data.getImage().equals("") && !string.contains("//@")) {
			viewHoder.imglayout.setVisibility(View.GONE);
			System.out.println("---------------5--" + position);
		} else {
			System.out.println("---------------6--" + position);
			viewHoder.imglayout.setVisibility(View.VISIBLE);
		}
		// The image field holds one name or several joined by commas, and the count after
		// splitting picks the layout. Three or more names use three columns at dimen_240 wide, two
		// names use two columns at dimen_160, and one name shows dy_img alone.
		if (datas.get(position).getImage() != null
				&& !datas.get(position).getImage().equals("")) {
				System.out.println("---------------7--" + position);
				if (string.contains("//@")) {
					System.out.println("---------------8--" + position);
					viewHoder.commit_gridview.setVisibility(View.VISIBLE);
					viewHoder.dy_img.setVisibility(View.GONE);
					List<String> Imgdatas = new ArrayList<String>();
					// split drops trailing empty strings, so "a.jpg," yields one name and falls to
					// the single-picture case, while "a.jpg,b.jpg,c.jpg,d.jpg" yields four and
					// gets three columns.
					if (datas.get(position).getImage().contains(",")) {
						System.out.println("---------------9--" + position);
						String images[] = datas.get(position).getImage()
								.split(",");
						for (int i = 0; i < images.length; i++) {
							Imgdatas.add(images[i]);
							setImage.add(images[i]);
							System.out.println("---------------10--"
									+ position);
							System.out.println(setImage.size()
									+ "-------{  sdasd dsasd}-----"
									+ Imgdatas.size());

						}
					} else {
						System.out.println("---------------11--" + position);
						Imgdatas.add(datas.get(position).getImage());
						setImage.add(datas.get(position).getImage());
					}
					if (Imgdatas.size() >= 3) {
						System.out.println("---------------12--" + position);
						viewHoder.commit_gridview.setNumColumns(3);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								(int) mContext.getResources().getDimension(
										R.dimen.dimen_240),
								LinearLayout.LayoutParams.WRAP_CONTENT);
						viewHoder.commit_gridview
								.setLayoutParams(layoutParams);
						DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(
								mContext, Imgdatas, "6");
						viewHoder.commit_gridview
								.setAdapter(imageGridviewAdapter);
					} else if (Imgdatas.size() == 2) {
						System.out.println("---------------13--" + position);
						viewHoder.commit_gridview.setNumColumns(2);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								(int) mContext.getResources().getDimension(
										R.dimen.dimen_160),
								LinearLayout.LayoutParams.WRAP_CONTENT);
						viewHoder.commit_gridview
								.setLayoutParams(layoutParams);
						DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(
								mContext, Imgdatas, "6");
						viewHoder.commit_gridview
								.setAdapter(imageGridviewAdapter);
					} else {
						System.out.println("---------------14--" + position);
						// The grid was made visible above and is hidden again here, so only the
						// single picture shows, loaded from its 500X500 address.
						viewHoder.dy_img.setVisibility(View.VISIBLE);
						viewHoder.commit_gridview.setVisibility(View.GONE);
						mImageWorker.loadImage("http://files.example/uploads/helpLoveReview/500X500/"
								+ Imgdatas.get(0),
								viewHoder.dy_img);
					}
				} else {
					// The repost case was taken by the outer branch, so this test holds here. This
					// path repeats the repost layouts but sets grid and picture visibility inside
					// each case.
					if (!string.contains("//@")) {

						List<String> Imgdatas = new ArrayList<String>();
						if (datas.get(position).getImage().contains(",")) {
							viewHoder.dy_img.setVisibility(View.GONE);
							viewHoder.commit_gridview.setVisibility(View.VISIBLE);
							System.out.println("---------------17--" + position);
							String images[] = datas.get(position).getImage()
									.split(",");
							for (int i = 0; i < images.length; i++) {
								Imgdatas.add(images[i]);
								setImage.add(images[i]);
								System.out.println("---------------18--"
										+ position);
								System.out.println(setImage.size()
										+ "-------{  sdasd dsasd}-----"
										+ Imgdatas.size());

							}
							if (Imgdatas.size() >= 3) {
								System.out.println("---------------19--"
										+ position);
								viewHoder.commit_gridview.setNumColumns(3);
								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										(int) mContext
												.getResources()
												.getDimension(
														R.dimen.dimen_240),
										LinearLayout.LayoutParams.WRAP_CONTENT);
								viewHoder.commit_gridview
										.setLayoutParams(layoutParams);

								DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(
										mContext, Imgdatas, "6");
								viewHoder.commit_gridview
										.setAdapter(imageGridviewAdapter);
							} else if (Imgdatas.size() == 2) {
								System.out.println("---------------20--"
										+ position);
								viewHoder.commit_gridview.setNumColumns(2);

								LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
										(int) mContext
												.getResources()
												.getDimension(
														R.dimen.dimen_160),
										LinearLayout.LayoutParams.WRAP_CONTENT);
								viewHoder.commit_gridview
										.setLayoutParams(layoutParams);
								DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(
										mContext, Imgdatas, "6");
								viewHoder.commit_gridview
										.setAdapter(imageGridviewAdapter);
							} else {
								System.out.println("---------------21--"
										+ position);
								viewHoder.dy_img.setVisibility(View.VISIBLE);
								viewHoder.commit_gridview.setVisibility(View.GONE);
								mImageWorker.loadImage(
										"http://files.example/uploads/helpLoveReview/500X500/"
												+ Imgdatas.get(0),
										viewHoder.dy_img);
							}
						} else {
							// A single name without commas goes straight to dy_img.
							viewHoder.dy_img.setVisibility(View.VISIBLE);
							viewHoder.commit_gridview.setVisibility(View.GONE);
							System.out.println("---------------22--" + position);
							Imgdatas.add(datas.get(position).getImage());
							setImage.add(datas.get(position).getImage());
							mImageWorker.loadImage("http://files.example/uploads/helpLoveReview/500X500/"
									+ Imgdatas.get(0),
									viewHoder.dy_img);
						}

					}
				}

		} else {
			System.out.println("---------------16--" + position);
			// With no image, both the grid and the single picture are hidden so a recycled row
			// shows neither.
			viewHoder.commit_gridview.setVisibility(View.GONE);
			viewHoder.dy_img.setVisibility(View.GONE);
		}

		// 单击图片事件
		viewHoder.commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Listeners are set again on every bind so they capture this call's
						// position. The zoom screen receives the whole comma-separated image
						// field, the base address to put in front of each name, and arg2 as the
						// tapped index.
						String image = "http://files.example/uploads/helpLoveReview/500X500/";
						Intent intent = new Intent(mContext,
								ImageViewZoomActivity.class);
						intent.putExtra("imageurl", datas.get(position)
								.getImage());
						intent.putExtra("headurl", image);
						intent.putExtra("position", arg2);
						mContext.startActivity(intent);

					}
				});

		// 单击单张图片事件
		viewHoder.dy_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A single picture always opens at index 0.
				String image = "http://files.example/uploads/helpLoveReview/500X500/";
				Intent intent = new Intent(mContext,
						ImageViewZoomActivity.class);
				intent.putExtra("imageurl", datas.get(position).getImage());
				intent.putExtra("headurl", image);
				intent.putExtra("position", 0);
				mContext.startActivity(intent);

			}
		});

		return convertView;
	}

	// ViewHolder缓存
	private static class ViewHolder {
		private ImageView dy_portrait, dy_img;
		public TextView dynamic_name, dynamic_time, dy_content,
				forword_content;
		public ScrollerGridView commit_gridview;
		public ImageView line3;
		public RelativeLayout imglayout;
	}

	/**
	 * 初始化加载显示图片
	 * 
	 */
	private void initImageLoader() {
		// 给ImageLoad配置缓存路径与缓存大小
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailTabminemydyImg_dongtai");
		// One sixteenth of the heap limit, cast to int before dividing: a 256 MB limit gives 16
		// MB, shared by both workers.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(mContext, cacheParams);
		// 设置固定的宽度和高度
		int ImageThumbSize = (int) mContext.getResources().getDimension(
				R.dimen.dynamic_image_width);
		// Decoded post pictures are sized from dynamic_image_width; this worker also gets the
		// index adapter defined below.
		mImageWorker = new ImageFetcher(mContext, ImageThumbSize);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
		int commentPortrait_width = (int) mContext.getResources().getDimension(
				R.dimen.friend_photo_width2);
		int commentPortrait_height = (int) mContext.getResources()
				.getDimension(R.dimen.friend_photo_heigth2);
		
		// The portrait worker is sized from the friend photo dimensions and gets no index adapter,
		// which is why getView passes it full addresses.
		mImageWorker2 = new ImageFetcher(mContext, commentPortrait_width,
				commentPortrait_height);
		mImageWorker2.setLoadingImage(R.drawable.leter_bg1);
		mImageWorker2.setImageCache(imageCache);

	}

	/**
	 * 给缩略图显示相对应的地址
	 */
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		// Maps a row index to the 500X500 address built from that row's raw image field; for a
		// comma-separated field the whole string is appended.
		@Override
		public Object getItem(int num) {
			return "http://files.example/uploads/helpLoveReview/500X500/"
					+ datas.get(num).getImage();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};
}
