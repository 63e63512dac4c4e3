/*
 * Backs a gallery whose image views start as placeholders; real pictures load only when a caller
 * passes a position to loadData. getView tags each view with the item's text, and loadData finds
 * that view in the gallery by the same tag. If the bitmap is already in the memory cache, loadData
 * shows it; otherwise it asks the fetcher, which gets the URL for each position from
 * imageThumbWorkerUrlsAdapter.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvovik.fengxin.R;
import com.melvovik.helper.DragImageView;
import com.melvovik.helper.MenuItem;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.view.MyImageGallery;

import java.util.ArrayList;
import java.util.List;

public class TasteDetailPhotosGalleryAdapter extends BaseAdapter{

	/**
	 * Each item's text is the image file name, and it serves both as the view tag and as the last
	 * part of the image URL.
	 */
	List<MenuItem> colour_list;
	MyImageGallery mGallery;
	protected LayoutInflater mInflater;
	private Context mContext;
	private int width;
	private int height;
	private ImageResizer mImageWorker1;
	private List<String> Urllist;
	ImageCache imageCache;

	public TasteDetailPhotosGalleryAdapter(Context context,
			List<MenuItem> menu_list, int width, int height,
			MyImageGallery gallery) {
		colour_list = menu_list;
		mGallery = gallery;
		mContext = context;
		this.width=width;
		this.height=height;
		mInflater = LayoutInflater.from(context);
		// Runs after width and height are stored, since the fetcher is built with those target
		// sizes.
		initImageLoader1();
		// Holds the same texts as colour_list in the same order, so index i here matches position
		// i in the gallery.
		Urllist = new ArrayList<String>();
		for (int i = 0; i < menu_list.size(); i++) {
			Urllist.add(colour_list.get(i).getText());
		}
	}

	private void initImageLoader1() {

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"taste_detail2");
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(mContext, cacheParams);
		mImageWorker1 = new ImageFetcher(mContext,width,height);
		mImageWorker1.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker1.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker1.setImageCache(imageCache);

	}

	public List<String> getUrllist() {
		return Urllist;
	}

	public ImageCache getImageChache() {
		return imageCache;
	}

	@Override
	public int getCount() {

		return colour_list.size();
	}


	@Override
	public Object getItem(int position) {
		return colour_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder;

		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.taste_detail_viewpage_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.love_detail_image = (DragImageView) convertView
					.findViewById(R.id.love_detail_image);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
		// The tag must equal Urllist.get(position) so loadData can find this view. The placeholder
		// is reset on every bind so a recycled view does not keep the previous picture.
		viewHoder.love_detail_image.setTag(colour_list.get(position).getText());
		viewHoder.love_detail_image.setImageResource(R.drawable.leter_bg1);
		return convertView;
	}

	private static class ViewHolder {
		public DragImageView love_detail_image;
	}

	/**
	 * Does nothing when the view for i is not currently attached to the gallery, since
	 * findViewWithTag then returns null.
	 */
	public void loadData(int i) {
		
		ImageView imageView = (ImageView) mGallery.findViewWithTag(Urllist
				.get(i));
		// The key is built the same way as imageThumbWorkerUrlsAdapter.getItem(i), so a hit here
		// is the same picture the fetcher would load for index i.
		if (imageCache
				.getBitmapFromMemCache("http://file.appsite.example/uploads/tasteScenery/"
						+"860X650"
						+"/"
						+ Urllist.get(i)) != null) {
			if (imageView != null) {
				imageView.setImageBitmap(imageCache
						.getBitmapFromMemCache("http://file.appsite.example/uploads/tasteScenery/"
						+"860X650"
						+"/"
								+ Urllist.get(i)));
			}
		} else {
			if (imageView != null) {
				mImageWorker1.loadImage(i, imageView);
			}
		}
	}
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
		@Override
		public Object getItem(int num) {
			return "http://file.appsite.example/uploads/tasteScenery/"
			+"860X650"
			+"/"
					+ colour_list.get(num).getText();
		}

		@Override
		public int getSize() {
			return colour_list.size();
		}
	};
}
