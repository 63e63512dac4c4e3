/*
 * Shows a grid of dream categories and a search box, and opens YunMengOneiromsncyTypeActivity for
 * the item the user picks. onCreateView inflates the layout and wires the search button, then
 * builds the item list before handing it to the adapter. A search sends the typed text as "key"
 * with code "0", while a grid tap sends a category name and "typeId" with code "1", so the
 * receiving activity can tell the two requests apart by code.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunMengOneiromsncyTypeActivity;
import com.melvovik.helper.YunMengItem;
import com.melvovik.ui.adapter.OneiromancyAdapter;

import java.util.ArrayList;
import java.util.List;

public class YunMengOneiromancyFragment extends Fragment {

	private final String TAG = "YunMengOneiromancyFragment";

	private GridView oneiromancy_gridview;
	private OneiromancyAdapter mAdapter;
	private List<YunMengItem> menuItems;
	/**
	 * Grid icons, read by the same index as the strings in R.array.mengtype_array, so both must
	 * stay in the same order.
	 */
	private int MengYypeImg[] = new int[] { R.drawable.yunmeng_life_img,
			R.drawable.yunmeng_love_img, R.drawable.yunmeng_culture_img,
			R.drawable.yunmeng_body_img, R.drawable.yunmeng_landscape_img,
			R.drawable.yunmeng_animal_img, R.drawable.yunmeng_utensils_img,
			R.drawable.yunmeng_weather_img, R.drawable.yunmeng_buliding_img,
			R.drawable.yunmeng_ghost_img, R.drawable.yunmeng_plant_img };

	private EditText search_edit;
	private Button search_btn;
	private String key;

	public YunMengOneiromancyFragment() {
	}

	public YunMengOneiromancyFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yun_meng_oneiromancy, container,
				false);

		oneiromancy_gridview = (GridView) view
				.findViewById(R.id.oneiromancy_gridview);

		search_edit = (EditText) view.findViewById(R.id.search_edit);
		search_btn = (Button) view.findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at click time so the latest typed text is sent; an empty field sends an
				// empty key.
				key = search_edit.getText().toString();
				Intent intent = new Intent(getActivity(),
						YunMengOneiromsncyTypeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("key", key);
				bundle.putString("code", "0");
				bundle.putString("name", "搜索结果");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Must run before initAdapterData, which passes menuItems to the adapter; in the other
		// order the adapter would receive null.
		initListViewData();
		initAdapterData();

		return view;
	}

	private void initAdapterData() {
		mAdapter = new OneiromancyAdapter(getActivity(), menuItems);
		oneiromancy_gridview.setAdapter(mAdapter);
		// listener is a field initialised when the fragment is constructed, so it already exists
		// when this runs.
		oneiromancy_gridview.setOnItemClickListener(listener);

	}

	// 初始化GridView数据
	private void initListViewData() {
		String[] menulist = getResources().getStringArray(R.array.mengtype_array);
		menuItems = new ArrayList<YunMengItem>();
		// Pairs the i-th category string with MengYypeImg[i]; the string array sets how many cells
		// appear.
		for (int i = 0; i < menulist.length; i++) {
			YunMengItem appitem = new YunMengItem();
			appitem.setText(menulist[i]);
			appitem.setPhoto(MengYypeImg[i]);
			menuItems.add(appitem);
		}
	}

	// 设置gridview 点击事件
	private String name;
	/**
	 * Set by the click listener just before it builds the intent, so they keep the last tapped
	 * category between clicks.
	 */
	private String typeId;
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Maps each grid position to its title and typeId; the ids are not in position order,
			// e.g. position 1 (the second cell) gives typeId "6" and position 4 gives "12". Only
			// positions 0 to 10 assign values, matching the eleven icons.
			if (position == 0) {
				System.out.println("生活");
				name = "生活篇";
				typeId = "1";
			} else if (position == 1) {
				System.out.println("情爱");
				name = "情爱篇";
				typeId = "6";
			} else if (position == 2) {
				System.out.println("文化");
				name = "文化篇";
				typeId = "2";
			} else if (position == 3) {
				System.out.println("身体");
				name = "身体篇";
				typeId = "5";
			} else if (position == 4) {
				System.out.println("山川");
				name = "山川篇";
				typeId = "12";
			} else if (position == 5) {
				System.out.println("动物");
				name = "动物篇";
				typeId = "8";
			} else if (position == 6) {
				System.out.println("器物");
				name = "器物篇";
				typeId = "11";
			} else if (position == 7) {
				System.out.println("天象");
				name = "天象篇";
				typeId = "13";
			} else if (position == 8) {
				System.out.println("建筑");
				name = "建筑篇";
				typeId = "10";
			} else if (position == 9) {
				System.out.println("神鬼");
				name = "神鬼篇";
				typeId = "7";
			} else if (position == 10) {
				System.out.println("植物");
				name = "植物篇";
				typeId = "9";
			}

			Intent intent = new Intent(getActivity(),
					YunMengOneiromsncyTypeActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", name);
			bundle.putString("typeId", typeId);
			// Code "1" marks a category lookup, unlike the "0" sent by the search button.
			bundle.putString("code", "1");
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};
}
