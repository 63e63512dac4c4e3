/*
 * Builds the right-hand slide menu for the bar section in general. It offers a create button, a
 * global search box, and a three-entry menu that opens the message list, the bar center and the
 * user's own bars. Every navigation except search first checks the "login" preference and calls
 * Util.Login when it is false. onCreateView wires the buttons, then fills the menu from
 * R.array.bar_menu and the icon array and attaches the item listener.
 */
package com.melvovik.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBaMessageListActivity;
import com.melvovik.fengxin.PostBarCenterActivity;
import com.melvovik.fengxin.PostBarMineActivity;
import com.melvovik.fengxin.PostBarSearchActivity;
import com.melvovik.fengxin.PostbarCreateBarActivity;
import com.melvovik.fengxin.R;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.ui.adapter.BarSlideAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBarRightSlideFragment extends Fragment {
	private final String TAG = "PostBarRightSlideFragment";
	View view;
	private EditText bar_edit;
	private Button bar_search_btn;
	private ListView menu_bar_listview;
	private List<MenuItem> menuItems;
	private BarSlideAdapter mAdapter;
	private String key;
	private Button create_btn;
	private Display display;
	private LayoutInflater inflater;
	/**
	 * Icons are matched to menu strings by index, so R.array.bar_menu must not have more than
	 * three entries.
	 */
	private int[] photosFengxin = new int[] {
			R.drawable.bar_message,R.drawable.bar_tiezi,R.drawable.bar_bar
			};

	public PostBarRightSlideFragment(Context context){
		
	}
	public PostBarRightSlideFragment(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.postbar_right_slide, container, false);
		display = getActivity().getWindowManager().getDefaultDisplay();
		this.inflater = inflater;
		menu_bar_listview = (ListView) view
				.findViewById(R.id.menu_bar_listview);
		create_btn = (Button)view.findViewById(R.id.create_btn);
		// Opening the create screen requires login; when "login" is missing or false, Util.Login
		// is called instead.
		create_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(getActivity(),PostbarCreateBarActivity.class);
					startActivity(intent);
				} else {
					Util.Login(getActivity());
				}
			}
		});
		bar_edit = (EditText) view.findViewById(R.id.bar_edit);
		bar_search_btn = (Button) view.findViewById(R.id.bar_search_btn);
		bar_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a prompt toast. A non-empty key is sent alone in the bundle,
				// with no zone id, so the search is not tied to any zone.
				key = bar_edit.getText().toString();
				if (key != null) {
					if (!key.equals("")) {
						Intent intent = new Intent(getActivity(),
								PostBarSearchActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("key", key);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), "请输入搜索内容！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(getActivity(), "请输入搜索内容！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Builds menuItems first, because initAdapterData hands that list to the adapter.
		initListViewData();
		initAdapterData();
		return view;
	}

	private void initListViewData() {
		String[] list = getResources().getStringArray(R.array.bar_menu);
		menuItems = new ArrayList<MenuItem>();
		// One MenuItem per resource string, with the icon at the same index and the flag cleared.
		for (int i = 0; i < list.length; i++) {
			MenuItem item = new MenuItem();
			item.setText(list[i]);
			item.setPhoto(photosFengxin[i]);
			item.setFlag(false);
			menuItems.add(item);
		}
	}

	private void initAdapterData() {
		mAdapter = new BarSlideAdapter(getActivity(), menuItems);
		menu_bar_listview.setAdapter(mAdapter);
		menu_bar_listview.setOnItemClickListener(listlistener);
		// Called once the adapter is set, so the list already has its entries when the helper
		// runs.
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(menu_bar_listview);
	}
	private AdapterView.OnItemClickListener listlistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Position 0 opens the message list, 1 the bar center and 2 the user's own bars; each
			// checks login first, and any other position does nothing.
			if (arg2 == 0) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(getActivity(),PostBaMessageListActivity.class);
					startActivity(intent);
				} else {
					Util.Login(getActivity());
				}
			}else if (arg2 == 1) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(getActivity(),PostBarCenterActivity.class);
					startActivity(intent);
				} else {
					Util.Login(getActivity());
				}
			}else if (arg2 == 2) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(getActivity(),PostBarMineActivity.class);
					startActivity(intent);
				} else {
					Util.Login(getActivity());
				}
			}
		}
	};

}
