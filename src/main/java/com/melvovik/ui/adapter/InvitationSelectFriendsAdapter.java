/*
 * Lists friends for an invitation, each row with nickname, age, gender icon, distance,
 * description, portrait and a checkbox. Check state lives in the static isSelected map, keyed by
 * row position. The constructor replaces that map and fills it with false for every current row.
 * getView only reads the map, so whatever toggles a selection must update it through getIsSelected
 * and then refresh the list. Portraits come from each friend's portrait value via
 * imageThumbWorkerUrlsAdapter.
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

import com.melvovik.data.FriendsData;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.HashMap;
import java.util.List;

public class InvitationSelectFriendsAdapter extends BaseAdapter {
	List<FriendsData> datas;
	protected LayoutInflater mInflater;
	private Context mContext;
	private ImageResizer mImageWorker;

	/**
	 * Because it is static, every instance shares it, and building a new adapter discards the
	 * selections of any earlier one.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public InvitationSelectFriendsAdapter(Context context,
			List<FriendsData> datas) {
		this.datas = datas;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// 初始化数据
		initImageLoader();
		// Must be assigned before initDate, which writes into it through getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	/**
	 * Puts false for positions 0 to size - 1; an empty list leaves the map empty.
	 */
	private void initDate() {
		for (int i = 0; i < datas.size(); i++) {
			getIsSelected().put(i, false);
		}
	};

	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnail");

		// With a memory class of 48, the cache size set below is 1024 * 1024 * 48 / 3 = 16777216.
		int memClass = Utils.getMemoryClass(mContext);
		// Use 1/3th of the available memory for this memory cache.
		cacheParams.memCacheSize = 1024 * 1024 * memClass / 3;

		// Decode size comes from the friend_photo dimensions, truncated to int.
		mImageWorker = new ImageFetcher(
				mContext,
				(int) mContext.getResources().getDimension(
						R.dimen.friend_photo_width),
				(int) mContext.getResources().getDimension(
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		FriendsData data = datas.get(position);
		ViewHolder viewHoder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.invitation_friend_item,
					parent, false);
			viewHoder = new ViewHolder();
			viewHoder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			viewHoder.user_age = (TextView) convertView
					.findViewById(R.id.user_age);
			viewHoder.user_distance = (TextView) convertView
					.findViewById(R.id.user_distance);
			viewHoder.user_mood_text = (TextView) convertView
					.findViewById(R.id.user_mood_text);
			viewHoder.user_portrait = (ImageView) convertView
					.findViewById(R.id.user_portrait);
			viewHoder.user_gender = (ImageView) convertView
					.findViewById(R.id.user_gender);
			viewHoder.invitation_select_checkbox = (CheckBox) convertView
					.findViewById(R.id.invitation_select_checkbox);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}

		viewHoder.user_name.setText(data.getNickName() + "");
		viewHoder.user_age.setText(data.getAge() + "");
		// "L" selects the girl background and "M" the boy one; any other value, or null, leaves
		// the background as it was.
		if (data.getGender() != null) {
			if (data.getGender() != null && data.getGender().equals("L")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.girl_bg);
			} else if (data.getGender() != null && data.getGender().equals("M")) {
				viewHoder.user_gender.setBackgroundResource(R.drawable.boy_bg);
			}
		}

		// Distance and description are set as given, without appending "".
		viewHoder.user_distance.setText(data.getDistance());
		viewHoder.user_mood_text.setText(data.getDescription());

		// The position is passed, not a URL; the worker resolves it through
		// imageThumbWorkerUrlsAdapter.
		mImageWorker.loadImage(position, viewHoder.user_portrait, 8);
		// A position without an entry shows unchecked.
		if (Boolean.TRUE.equals(isSelected.get(position))) {
			viewHoder.invitation_select_checkbox.setChecked(true);
		} else {
			viewHoder.invitation_select_checkbox.setChecked(false);
		}

		return convertView;
	}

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

	public static class ViewHolder {
		public ImageView user_portrait;
		public ImageView user_gender;
		public TextView user_name;
		public TextView user_age;
		public TextView user_distance;
		public TextView user_mood_text;
		public CheckBox invitation_select_checkbox;
	}

	/**
	 * Returns the live map, so a caller's puts change what getView shows on the next redraw.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Though an instance method, it replaces the static map for all instances.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		InvitationSelectFriendsAdapter.isSelected = isSelected;
	}

}
