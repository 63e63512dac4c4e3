/*
 * Lists diary entries as postcard rows, each with a weekday, a date, a publish time, the entry
 * text and a background picture. The constructor receives a shared ImageCache and a square image
 * size, and builds an ImageFetcher from them. That fetcher turns a row position into a picture URL
 * through an ImageWorkerAdapter that reads the same data list. getView reuses a ViewHolder kept as
 * the row's tag, formats the entry time three ways, turns the weekday into English and asks the
 * fetcher to load the picture by position.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.CloudMiDetailData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class YunDialyDetailAdapter extends BaseAdapter {
	private Context mContext;
	protected LayoutInflater mInflater;
	List<CloudMiDetailData> datas;
	private ImageResizer mImageWorker;
	ImageCache imageCache = null;
	/**
	 * Side length in pixels for the fetched pictures, used for both width and height and again
	 * when loading each row.
	 */
	private int width;

	public YunDialyDetailAdapter(Context cxt, List<CloudMiDetailData> datas,
			int width, ImageCache imageCache) {
		this.datas = datas;
		mInflater = LayoutInflater.from(cxt);
		this.mContext = cxt;
		this.width = width;
		this.imageCache = imageCache;
		initImageLoader();
	}

	/**
	 * Must run after datas, mContext, width and imageCache are assigned in the constructor,
	 * because the fetcher is built from them.
	 */
	private void initImageLoader() {
		mImageWorker = new ImageFetcher(mContext, width, width);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}

	// 滑动加载图片
	public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

		// Maps a position to the 500X500 picture URL for that entry's image name. getSize bounds
		// the positions by the list length.
		@Override
		public Object getItem(int num) {
			return "http://file.appserver.example/uploads/yunmiao/500X500/" + datas.get(num).getImg();
		}

		@Override
		public int getSize() {
			return datas.size();
		}
	};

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
		ViewHolder viewHoder;
		CloudMiDetailData data = datas.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.yunmiao_detail_postcard_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.week_content = (TextView) convertView
					.findViewById(R.id.week_content);
			viewHoder.date_content = (TextView) convertView
					.findViewById(R.id.date_content);
			viewHoder.detail_content = (TextView) convertView
					.findViewById(R.id.detail_content);
			viewHoder.publish_time = (TextView) convertView
					.findViewById(R.id.publish_time);
			viewHoder.bg_img = (ImageView) convertView
					.findViewById(R.id.bg_img);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		// The one timestamp feeds three Util formatters for the publish time, the date and the
		// weekday.
		String publishtime = Util.strToDateLong(data.getTime()+"");
		String datecontent = Util.strToDate(data.getTime());
		String weekcontent = Util.strToWeek(data.getTime());

		// Chinese weekday names are replaced by English ones. A value that matches none of the
		// seven is shown unchanged.
		if (weekcontent.equals("周日")) {
			weekcontent = "Sunday";
		} else if (weekcontent.equals("周一")) {
			weekcontent = "Monday";
		} else if (weekcontent.equals("周二")) {
			weekcontent = "Tuesday";
		} else if (weekcontent.equals("周三")) {
			weekcontent = "Wednesday";
		} else if (weekcontent.equals("周四")) {
			weekcontent = "Thursday";
		} else if (weekcontent.equals("周五")) {
			weekcontent = "Friday";
		} else if (weekcontent.equals("周六")) {
			weekcontent = "Saturday";
		}

		viewHoder.week_content.setText(weekcontent);
		viewHoder.date_content.setText(datecontent.trim());
		viewHoder.publish_time.setText(publishtime);
		viewHoder.detail_content.setText(data.getContent());

		// The picture is requested by position, so the fetcher resolves its URL through
		// imageThumbWorkerUrlsAdapter rather than from this row's data directly.
		mImageWorker.loadImage(position, viewHoder.bg_img, width, 0);

		return convertView;
	}

	private static class ViewHolder {
		public TextView week_content;
		public TextView date_content;
		public TextView detail_content;
		public TextView publish_time;
		public ImageView bg_img;
	}
}
