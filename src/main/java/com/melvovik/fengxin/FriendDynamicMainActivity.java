/*
 * Runs a four-page ViewPager of friend screens that stays in step with a bottom RadioGroup in both
 * directions, and sends the user to LoginActivity before pages 0 and 1. The "flag" extra picks the
 * first page. One listener serves two background tasks. MemberFeedTask runs once at creation when
 * logged in and puts a dot badge on new_tip if the feed reports new items. MessageNewTask runs on
 * every resume and on every "set_new" broadcast, and it sets the numbered badge on friends_new.
 * clicNum holds the last page reached so that a login round trip can go back to it.
 */
package com.melvovik.fengxin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.MemberFeedResponse;
import com.melvovik.fragment.MenuFragment;
import com.melvovik.helper.BadgeView;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FriendMainFragmentAdapter;

public class FriendDynamicMainActivity extends BaseActivity {
	public RadioGroup mRadioGroup;
	public RadioButton friend_tab_message, friend_tab_friend, friend_tab_dynamic, friend_tab_mine;
	public ViewPager mPager;
	private MenuFragment mMenu;
	private String flag;
	private FriendMainFragmentAdapter mainFragmentAdapter;
	private BadgeView badgeView, badgeView2;
	private MemberFeedResponse response;
	/**
	 * Unread-message count. MessageNewTask writes it off the UI thread, and setNewMessage reads it
	 * after the task completes.
	 */
	private int count = 0;
	private GetMessage mGetMessage = null;
	private LinearLayout new_tip, friends_new;
	/**
	 * Index of the last page the user reached. It starts at 2, the dynamic page, and
	 * onActivityResult restores it after a login attempt.
	 */
	private int clicNum = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_dynamic_main);
		mGetMessage = new GetMessage();
		// The intent must carry extras holding "flag", because InitViewPager calls equals on it.
		flag = getIntent().getExtras().getString("flag");

		findViewById();
		setListener();

		mainFragmentAdapter = new FriendMainFragmentAdapter(FriendDynamicMainActivity.this,
				getSupportFragmentManager());
		// Runs after findViewById and adapter creation, because it uses mPager and
		// mainFragmentAdapter.
		InitViewPager();

		// badgeView2 is built here, before any task runs, because setNewMessage uses it without a
		// null check. badgeView is created only once the feed reports new items.
		badgeView2 = new BadgeView(this, friends_new);
		badgeView2.setBadgePosition(2);
		badgeView2.setBackgroundResource(R.drawable.new_tip);
		badgeView2.setTextSize(12);
		badgeView2.setWidth((int) getResources().getDimension(R.dimen.voice1_width));
		badgeView2.setHeight((int) getResources().getDimension(R.dimen.voice1_width));
		badgeView2.setGravity(Gravity.CENTER);
		// The new-feed check only runs for logged-in users. The message check in onResume runs
		// either way.
		if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
			MemberFeedTask task = new MemberFeedTask();
			task.setListener(listener);
			task.execute();
		}
	}

	private void findViewById() {
		mRadioGroup = (RadioGroup) findViewById(R.id.friends_bottom);

		friends_new = (LinearLayout) findViewById(R.id.friends_new);

		friend_tab_message = (RadioButton) findViewById(R.id.friend_tab_message);
		friend_tab_friend = (RadioButton) findViewById(R.id.friend_tab_friend);
		friend_tab_dynamic = (RadioButton) findViewById(R.id.friend_tab_dynamic);
		friend_tab_mine = (RadioButton) findViewById(R.id.friend_tab_mine);
		new_tip = (LinearLayout) findViewById(R.id.new_tip);

		mPager = (ViewPager) findViewById(R.id.friend_main_pager);

	}

	private void setListener() {
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
	}

	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Tabs 0 and 1 need login. If the user is logged out, LoginActivity opens with request
			// 20012, the pager stays put and clicNum keeps the previous page. The sliding menu is
			// enabled only on page 0.
			switch (checkedId) {
			case R.id.friend_tab_message:
				// 判断是否已经登入
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					clicNum = 0;
					mPager.setCurrentItem(0);
					getSlidingMenu().setSlidingEnabled(true);
				} else {// 未处于登入状态
					System.out.println("login 2");
					Intent intent = new Intent(FriendDynamicMainActivity.this, LoginActivity.class);
					startActivityForResult(intent, 20012);
				}
				break;
			case R.id.friend_tab_friend:
				// 判断是否已经登入
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					clicNum = 1;
					mPager.setCurrentItem(1);
					getSlidingMenu().setSlidingEnabled(false);
				} else {// 未处于登入状态
					System.out.println("login 1");
					Intent intent = new Intent(FriendDynamicMainActivity.this, LoginActivity.class);
					startActivityForResult(intent, 20012);
				}
				break;
			case R.id.friend_tab_dynamic:
				clicNum = 2;
				// badgeView is null until setNewDynamic has run, which means no new-feed dot has
				// been shown yet.
				if (badgeView != null) {
					badgeView.hide();
				}

				mPager.setCurrentItem(2);
				getSlidingMenu().setSlidingEnabled(false);
				break;
			case R.id.friend_tab_mine:
				clicNum = 3;
				mPager.setCurrentItem(3);
				getSlidingMenu().setSlidingEnabled(false);
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		// mMenu must be set before MessageNewTask starts, because the task reads its message count
		// from it.
		mMenu = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		mMenu.setSlidingMenu(getSlidingMenu(), 2);
		mMenu.onResume();

		MessageNewTask mTask = new MessageNewTask();
		mTask.setListener(listener);
		mTask.execute();

		IntentFilter filter = new IntentFilter();
		filter.addAction("set_new");
		// Each "set_new" broadcast starts a fresh message-count task through GetMessage.
		registerReceiver(mGetMessage, filter);
		super.onResume();
	}

	private void InitViewPager() {
		mPager.setAdapter(mainFragmentAdapter);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Maps flag to a starting page: "dynamic" goes to 2, "friend" to 1, and "menu" or any
		// other value to 0.
		if (flag.equals("dynamic")) {// 动态跳转
			mPager.setCurrentItem(2);
			if (badgeView != null) {
				badgeView.hide();
			}
		} else if (flag.equals("friend")) {// 朋友跳转
			mPager.setCurrentItem(1);
		} else if (flag.equals("menu")) {// 菜单栏跳转
			mPager.setCurrentItem(0);
		} else {
			mPager.setCurrentItem(0);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int poision) {

			// Detaching the tab listener while check runs stops onCheckedChanged from calling
			// setCurrentItem again and repeating the login test. The listener is reattached at the
			// end.
			mRadioGroup.setOnCheckedChangeListener(null);
			switch (poision) {
			// When the user is logged out on pages 0 or 1, the radio check is left unchanged and
			// login opens instead.
			case 0:
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					clicNum = 0;
					mRadioGroup.check(R.id.friend_tab_message);
					getSlidingMenu().setSlidingEnabled(true);
				} else {// 未处于登入状态
					Intent intent = new Intent(FriendDynamicMainActivity.this, LoginActivity.class);
					startActivityForResult(intent, 20012);
				}
				break;
			case 1:
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
					clicNum = 1;
					mRadioGroup.check(R.id.friend_tab_friend);
					getSlidingMenu().setSlidingEnabled(false);
				} else {// 未处于登入状态
					Intent intent = new Intent(FriendDynamicMainActivity.this, LoginActivity.class);
					startActivityForResult(intent, 20012);
				}
				break;
			case 2:
				clicNum = 2;
				if (badgeView != null) {
					badgeView.hide();
				}
				mRadioGroup.check(R.id.friend_tab_dynamic);
				getSlidingMenu().setSlidingEnabled(false);
				break;
			case 3:
				clicNum = 3;
				mRadioGroup.check(R.id.friend_tab_mine);
				getSlidingMenu().setSlidingEnabled(false);
				break;

			default:
				break;
			}
			mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 11000 moves to page 1 and stores true under getFollowByGroupFalg. commit writes
		// it synchronously.
		if (requestCode == 20012 && resultCode == 11000) {
			mPager.setCurrentItem(1);
			getSlidingMenu().setSlidingEnabled(false);
			SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
			editor.putBoolean("getFollowByGroupFalg", true);
			editor.commit();
		}

		// Results 11111 and 10002 both return the pager to clicNum. Only pages 2 and 3 re-check
		// their tab here. For example, clicNum 3 shows page 3 and checks friend_tab_mine.
		if (requestCode == 20012 && resultCode == 11111) {
			mPager.setCurrentItem(clicNum);
			if (clicNum == 2) {
				friend_tab_dynamic.setChecked(true);
			} else if (clicNum == 3) {
				friend_tab_mine.setChecked(true);
			}
		}
		if (requestCode == 20012 && resultCode == 10002) {
			mPager.setCurrentItem(clicNum);
			if (clicNum == 2) {
				friend_tab_dynamic.setChecked(true);
			} else if (clicNum == 3) {
				friend_tab_mine.setChecked(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onResume.
		unregisterReceiver(mGetMessage);
		super.onDestroy();
	}

	private void setNewDynamic(View view) {
		// Each call creates a new 15×15 text-less badge on the given view and shows it at once.
		badgeView = new BadgeView(this, view);
		badgeView.setBadgePosition(2);
		badgeView.setBackgroundResource(R.drawable.new_tip);
		badgeView.setGravity(Gravity.TOP);
		badgeView.setWidth(15);
		badgeView.setHeight(15);
		badgeView.show();
	}

	private void setNewMessage(int newCount) {
		// Visibility depends on the count field, while the text comes from the argument. The
		// listener passes count itself, so a value of 3 shows "3" and zero or less hides the
		// badge.
		if (count > 0) {
			badgeView2.setText(newCount + "");
			badgeView2.show();
		} else {
			badgeView2.hide();
		}
	}


	/** 判断是否有新的动态 */
	private class MemberFeedTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// The result goes into the response field for the listener. The task always returns
			// OK, so a null response is left to the listener to check.
			MelvovikApi melvovikApi = new MelvovikApi(FriendDynamicMainActivity.this, "http://www.app-host.example/?");
			response = melvovikApi.memberfeed();
			return TaskResult.OK;
		}

	}

	/** 判断是否有新的消息 */
	private class MessageNewTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// getMessageNew is called on the background thread, and the result is stored for
			// setNewMessage.
			count = mMenu.getMessageNew();
			return TaskResult.OK;
		}

	}

	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// A "200" code with a positive getExtraData shows the dot. Any other code goes to
			// ExceptionUtil. A null response is dropped without notice.
			if (task instanceof MemberFeedTask) {
				if (result == TaskResult.OK && response != null) {
					if (response.getCode().equals("200")) {
						if (response.getExtraData() > 0) {
							setNewDynamic(new_tip);
						}
					} else {
						ExceptionUtil.Exception(FriendDynamicMainActivity.this, response);
					}
				}
			}
			if (task instanceof MessageNewTask && result == TaskResult.OK) {
				setNewMessage(count);
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	class GetMessage extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast starts a new task that shares the same listener.
			MessageNewTask mTask = new MessageNewTask();
			mTask.setListener(listener);
			mTask.execute();
		}

	}

}
