/*
 * Serves as the zone side menu: a search box, a create-zone button and a three-entry menu list. A
 * non-empty search text opens PostBarSearchActivity with it as the "key" extra. The create button
 * and every menu entry check the "login" flag in the shared preferences first, open their screen
 * when it is true, and otherwise call Util.Login. onCreate fills menuItems from the bar_menu
 * string array before the adapter is built over it.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.ui.adapter.BarSlideAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostBarSiftActivity extends YoumengBaseActivity {
	private Button create_btn;
	private ListView menu_bar_listview;
	private BarSlideAdapter mAdapter;
	private List<MenuItem> menuItems;
	View view;
	/**
	 * Icons are matched to bar_menu entries by index, so that array may hold at most three
	 * strings.
	 */
	private int[] photosFengxin = new int[] { R.drawable.bar_message, R.drawable.bar_tiezi,
			R.drawable.bar_bar };
	private EditText bar_edit;
	private Button bar_search_btn;
	private String key;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postbar_right_slide);
		menu_bar_listview = (ListView) findViewById(R.id.menu_bar_listview);
		create_btn = (Button) findViewById(R.id.create_btn);
		create_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(PostBarSiftActivity.this,
							PostbarCreateBarActivity.class);
					startActivity(intent);
				} else {
					Util.Login(PostBarSiftActivity.this);
				}
			}
		});
		bar_edit = (EditText) findViewById(R.id.bar_edit);
		bar_search_btn = (Button) findViewById(R.id.bar_search_btn);
		bar_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// getText().toString() gives an empty string for an empty box, which the inner
				// check turns into a toast.
				key = bar_edit.getText().toString();
				if (null != key) {
					if (!key.equals("")) {
						Intent intent = new Intent(PostBarSiftActivity.this,
								PostBarSearchActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("key", key);
						intent.putExtras(bundle);
						startActivity(intent);

					} else {
						Toast.makeText(PostBarSiftActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(PostBarSiftActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// The items must exist before initAdapterData wraps them in the adapter.
		initListViewData();
		initAdapterData();
	}

	/**
	 * 返回
	 *
	 * @param view
	 */
	public void btnClickReturnBeforeActivity(final View view) {
		finish();
	}

	private void initListViewData() {
		String[] list = getResources().getStringArray(R.array.bar_menu);
		menuItems = new ArrayList<MenuItem>();
		for (int i = 0; i < list.length; i++) {
			MenuItem menuItem = new MenuItem();
			menuItem.setText(list[i]);
			menuItem.setPhoto(photosFengxin[i]);
			// Every item starts with its flag set to false.
			menuItem.setFlag(false);
			menuItems.add(menuItem);
		}
	}

	private void initAdapterData() {
		mAdapter = new BarSlideAdapter(this, menuItems);
		menu_bar_listview.setAdapter(mAdapter);
		menu_bar_listview.setOnItemClickListener(listlistener);
		// The list height is sized from its children after the adapter is set, since the children
		// come from that adapter.
		ListviewUtility.setHistoryListViewHeightBasedOnChildren(menu_bar_listview);
	}

	private AdapterView.OnItemClickListener listlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2,
				final long arg3) {
			// Positions 0, 1 and 2 open the message list, the center and the user's own zones;
			// each needs the login flag, otherwise Util.Login is called instead.
			if (arg2 == 0) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(PostBarSiftActivity.this,
							PostBaMessageListActivity.class);
					startActivity(intent);
				} else {
					Util.Login(PostBarSiftActivity.this);
				}
			} else if (arg2 == 1) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(PostBarSiftActivity.this, PostBarCenterActivity.class);
					startActivity(intent);
				} else {
					Util.Login(PostBarSiftActivity.this);
				}
			} else if (arg2 == 2) {
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Intent intent = new Intent(PostBarSiftActivity.this, PostBarMineActivity.class);
					startActivity(intent);
				} else {
					Util.Login(PostBarSiftActivity.this);
				}
			}
		}
	};
}
