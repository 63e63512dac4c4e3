/*
 * Builds the menu rows in the constructor as three parallel lists indexed by row position: the
 * MenuItem shown by MenuAdapter, the activity class a tap opens, and whether that screen needs a
 * login. onCreateView binds the list and the login line. setSlidingMenu supplies the SlidingMenu
 * to close and the index of the host's own row. Login state is read from the "login", "nickName"
 * and "number" preferences each time it is shown or checked. getMessageNew adds up that user's
 * unread chat and system messages from the local databases.
 */
package com.melvovik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.TableNameData;
import com.melvovik.db.HistoryDb;
import com.melvovik.db.MessageDb;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.MessageTable;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fengxin.LoveHelpTeamMainActivity;
import com.melvovik.fengxin.MainTabActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.MoreActivity;
import com.melvovik.fengxin.MyCouponsActivity;
import com.melvovik.fengxin.MyIntegralActivity;
import com.melvovik.fengxin.PersonalCookActivity;
import com.melvovik.fengxin.PersonalInfoActivity;
import com.melvovik.fengxin.PostBarActivity;
import com.melvovik.fengxin.PostBarMineActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteSceneryMainActivity;
import com.melvovik.fengxin.YunMengMainActivity;
import com.melvovik.fengxin.YunMiaoMainActivity;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.slidemenu.SlidingMenu;
import com.melvovik.ui.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu of the sliding screens: the login line on top and the list of screens below, with
 * header rows between the groups. The hosting screen passes its own row to setSlidingMenu, which
 * marks it selected; tapping it only closes the menu, tapping another row opens that screen.
 * Rows of the "mine" group need a logged-in user and start the login flow otherwise.
 */
public class MenuFragment extends Fragment {

	private TextView menu_login_text;
	private ListView menu_listview;
	/**
	 * Rows in display order; the adapter shows this same list, so changes to the selected flags
	 * appear after notifyDataSetChanged.
	 */
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();
	// Screen opened by each row, null for header rows
	private List<Class<?>> targets = new ArrayList<Class<?>>();
	/**
	 * Parallel to menuItems and targets: every addItem or addTop appends one entry to all three
	 * lists, so a position means the same row in each.
	 */
	private List<Boolean> needLogin = new ArrayList<Boolean>();
	private MenuAdapter mAdapter;
	private SlidingMenu slidingMenu;
	/**
	 * Row of the hosting screen; -1 until setSlidingMenu is called, so no row counts as the
	 * current one.
	 */
	private int index = -1;

	/**
	 * This order fixes the indexes hosts pass to setSlidingMenu: home is 0, the headers are 1 and
	 * 8, PostBarActivity is 6 and MoreActivity is 14. Inserting a row shifts every later index.
	 */
	public MenuFragment() {
		addItem("首页", R.drawable.tab_main_defult, MainTabActivity.class, false);
		addTop("发现");
		addItem("好友动态", R.drawable.tab_friend_defult, FriendDynamicMainActivity.class, false);
		addItem("云梦", R.drawable.yunmeng_life_img, YunMengMainActivity.class, false);
		addItem("爱心团", R.drawable.tab_helplove_defult, LoveHelpTeamMainActivity.class, false);
		addItem("云喵", R.drawable.leter_bg1, YunMiaoMainActivity.class, false);
		addItem("圈子", R.drawable.bar_bar, PostBarActivity.class, false);
		addItem("品味", R.drawable.tab_haowangjiao_defult, TasteSceneryMainActivity.class, false);
		addTop("我的");
		addItem("我的积分", R.drawable.my_integral, MyIntegralActivity.class, true);
		addItem("私房菜", R.drawable.my_personal_cook, PersonalCookActivity.class, true);
		addItem("我的优惠券", R.drawable.my_coupon, MyCouponsActivity.class, true);
		addItem("我的圈子", R.drawable.bar_tiezi, PostBarMineActivity.class, true);
		addItem("个人主页", R.drawable.tab_mine_defult, PersonalInfoActivity.class, true);
		addItem("更多", R.drawable.tab_more_defult, MoreActivity.class, false);
	}

	private void addItem(String text, int photo, Class<?> target, boolean login) {
		MenuItem item = new MenuItem();
		item.setText(text);
		item.setPhoto(photo);
		menuItems.add(item);
		targets.add(target);
		needLogin.add(Boolean.valueOf(login));
	}

	/**
	 * Header rows get a null target and no login need, so a tap on them does nothing.
	 */
	private void addTop(String text) {
		MenuItem item = new MenuItem();
		item.setTopflag(true);
		item.setToptext(text);
		menuItems.add(item);
		targets.add(null);
		needLogin.add(Boolean.FALSE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_fragment, container, false);
		menu_login_text = (TextView) view.findViewById(R.id.menu_login_text);
		menu_listview = (ListView) view.findViewById(R.id.menu_listview);
		menu_login_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While logged in, tapping the name line does nothing; while logged out it starts
				// the login flow.
				if (!MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					Util.Login(getActivity());
				}
			}
		});
		mAdapter = new MenuAdapter(getActivity(), menuItems);
		menu_listview.setAdapter(mAdapter);
		menu_listview.setOnItemClickListener(itemClickListener);
		// Filled at once, and again in every onResume, so a login made on another screen shows up
		// on return.
		refreshLogin();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshLogin();
		if (mAdapter != null) {
			// Redraws the rows so their selection state is shown again.
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds the menu to the hosting screen's SlidingMenu and marks that screen's row.
	 */
	public void setSlidingMenu(SlidingMenu slidingMenu, int index) {
		this.slidingMenu = slidingMenu;
		this.index = index;
		// Every row is set, not just the new one, so a row marked by an earlier call is cleared.
		// An index out of range leaves no row selected.
		for (int i = 0; i < menuItems.size(); i++) {
			menuItems.get(i).setSelected(i == index);
		}
		// Before onCreateView the adapter is null. The flags are still stored in menuItems, and
		// the adapter shows them once it is created.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the nickname (or the number when there is none) of the logged-in user, or the login
	 * prompt.
	 */
	public void refreshLogin() {
		// Returns without doing anything while the view has not been created yet.
		if (menu_login_text == null) {
			return;
		}
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
			String name = MelvoVikApplication.mPrefs.getString("nickName", "");
			// An empty nickName falls back to the number; when both are empty, the line is left
			// blank.
			if (name.equals("")) {
				name = MelvoVikApplication.mPrefs.getString("number", "");
			}
			menu_login_text.setText(name);
		} else {
			menu_login_text.setText("登录/注册");
		}
	}

	/**
	 * Counts the unread chat histories of every stored conversation plus the unread system
	 * messages of the logged-in user; 0 when nobody is logged in. Reads the database, so callers
	 * run it off the main thread.
	 */
	public int getMessageNew() {
		int messageNew = 0;
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
			String number = MelvoVikApplication.mPrefs.getString("number", "");
			// TableNameDb is opened with "B" followed by the user's number, for example "B123" for
			// number 123. Each table name it lists is counted by HistoryDb.
			TableNameDb tableNameDb = new TableNameDb("B" + number, getActivity());
			HistoryDb historyDb = new HistoryDb(getActivity());
			MessageDb messageDb = new MessageDb(getActivity());
			List<TableNameData> datas = tableNameDb.fetchTableNames();
			for (int i = 0; i < datas.size(); i++) {
				messageNew += historyDb.fetchHistoryNewCount(datas.get(i).getName());
			}
			// System messages are counted in a table named "A" + number + "message", for example
			// "A123message". The table is created when it is missing so the count below has a
			// table to read; a failed create is only printed.
			String name = "A" + number + "message";
			if (!messageDb.tabbleIsExist(name)) {
				try {
					MelvoVikApplication.db.execSQL(MessageTable.getCreateSQL(name));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			int messageNews = messageDb.fetchMessageNewCount(name);
			// Only positive counts are added, so a zero or negative result leaves the total
			// unchanged.
			if (messageNews > 0) {
				messageNew += messageNews;
			}
		}
		return messageNew;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A header row returns here without closing the menu.
			Class<?> target = targets.get(position);
			if (target == null) {
				return;
			}
			// The menu closes before any navigation, also for the host's own row and for a login
			// redirect.
			if (slidingMenu != null) {
				slidingMenu.showContent(false);
			}
			// Tapping the host's own row only closes the menu.
			if (position == index) {
				return;
			}
			if (needLogin.get(position).booleanValue()
					&& !MelvoVikApplication.mPrefs.getBoolean("login", false)) {
				Util.Login(getActivity());
				return;
			}
			Intent intent = new Intent(getActivity(), target);
			// Home is brought back from the back stack, with the screens above it cleared, rather
			// than started as another copy.
			if (target == MainTabActivity.class) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if (target == FriendDynamicMainActivity.class) {
				// FriendDynamicMainActivity receives the extra "flag" set to "menu".
				intent.putExtra("flag", "menu");
			}
			startActivity(intent);
		}
	};
}
