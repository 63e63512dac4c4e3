/*
 * Robolectric tests of MainTabActivity and its home fragment, run against a stub server holding
 * one user, ann. Tests seed love-help posts, local SQLite tables, preferences and system
 * properties. They then launch the main screen, or reach it through the splash and guide screens.
 * They check which of the eight tab fragments is visible, which home images loaded, what the
 * unread badge shows, and what the server recorded about position, online time and the session.
 * shown() and tap() use the same tab index, so tapping indicator tag i is expected to leave
 * fragment TABS[i] as the only one visible.
 */
package com.melvovik.maintabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvovik.db.table.HistoryTable;
import com.melvovik.db.table.MessageTable;
import com.melvovik.fengxin.GuideActivity;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MainTabActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.SlpashActivity;
import com.melvovik.fragment.TabMainFragment;
import com.melvovik.helper.BadgeView;
import com.melvovik.start.Harness;
import com.melvovik.stub.LoveHelpArea;
import com.melvovik.stub.StartArea;
import com.melvovik.stub.StubServer;
import com.melvovik.view.FragmentIndicator;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: home tab, indicator and badge, position at start, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {
	/**
	 * Fragment container ids in indicator order. shown() returns an index into this array and
	 * tests compare it with the tag tapped, so the first six entries must line up with tags 0 to
	 * 5.
	 */
	private static final int[] TABS = { R.id.fragment_tab_main, R.id.fragment_tab_helplove, R.id.fragment_tab_friend,
			R.id.fragment_tab_dynamic, R.id.fragment_tab_mine, R.id.fragment_tab_more, R.id.fragment_tab_biaobai,
			R.id.fragment_tab_postbar };
	private StubServer server;
	private String number;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		// loginsend is a static field, so without this reset a value set by an earlier test would
		// carry over.
		MelvoVikApplication.loginsend = false;
		// number is ann's id, used to sign in, to own the seeded posts and to build the table
		// names the badge test writes.
		number = (String) server.addUser("ann@b.c", "secret").get("number");
	}

	@After
	public void tearDown() {
		server.stop();
		// The position test sets these properties, so clearing them keeps later tests from
		// starting with a position.
		for (String key : new String[] { "fengxin.lat", "fengxin.lng", "fengxin.city", "fengxin.district" }) {
			System.clearProperty(key);
		}
	}

	private void signIn() {
		Harness.signIn(server, number);
	}

	private void helpLove(String id, String type, String image) {
		LoveHelpArea.Post post = new LoveHelpArea.Post();
		post.id = id;
		post.number = number;
		post.type = type;
		post.image = image;
		server.area(LoveHelpArea.class).posts.add(post);
		// Only the first comma-separated name gets an upload, so for "a.png,b.png" the server
		// holds a.png alone.
		server.uploads.put(image.split(",")[0], StartArea.png(0xff3366cc));
	}

	private static boolean loaded(ImageView image) {
		// The class must match exactly, so a BitmapDrawable subclass or any other drawable, such
		// as a placeholder, does not count as a loaded picture.
		return image.getDrawable() != null && image.getDrawable().getClass() == BitmapDrawable.class;
	}

	/** The tab shown: the one fragment of the eight that is not hidden. */
	private static int shown(MainTabActivity main) {
		// Stays -1 if every fragment is hidden, and a second visible fragment fails the assert
		// inside the loop.
		int shown = -1;
		for (int i = 0; i < TABS.length; i++) {
			Fragment f = main.getSupportFragmentManager().findFragmentById(TABS[i]);
			if (!f.isHidden()) {
				assertEquals("only one tab shown", -1, shown);
				shown = i;
			}
		}
		return shown;
	}

	private static void tap(MainTabActivity main, int tab) {
		// Indicator items are found by their tag, the tab number. settle lets the fragment change,
		// or any screen start it causes, complete before the caller checks.
		FragmentIndicator indicator = Harness.view(main, "indicator");
		indicator.findViewWithTag(tab).performClick();
		Harness.settle();
	}

	/**
	 * Only the two type "2" posts, 7 and 9, fill the home list, and post 9 comes first. The
	 * gallery shows three posters from the server's start data. Harness.until waits until all four
	 * images hold bitmaps loaded from the stub uploads. Both the list entry and the week star open
	 * post 9 with the owner's number.
	 */
	@Test
	public void pastGuideTheHomeTabShowsPostersAndAskForHelpList() {
		helpLove("7", "2", "a.png,b.png");
		helpLove("8", "1", "c.png");
		helpLove("9", "2", "d.png");
		Harness.launch(SlpashActivity.class);
		GuideActivity guide = Harness.next();
		Harness.click(guide, "guide_start");
		MainTabActivity main = Harness.next();
		assertEquals(0, shown(main));
		Gallery gallery = Harness.view(main, "home_gallery");
		assertEquals(3, gallery.getAdapter().getCount());
		ImageView weekstar = Harness.view(main, "weekstar_img");
		ImageView right = Harness.view(main, "poster_right");
		LinearLayout list = Harness.view(main, "main_pics_linear");
		assertEquals(2, list.getChildCount());
		final ImageView first = (ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		final ImageView poster = (ImageView) ((ViewGroup) gallery.getChildAt(0)).getChildAt(0);
		assertTrue(Harness.until(() -> loaded(weekstar) && loaded(right) && loaded(first) && loaded(poster)));

		first.performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoveHelpTeamDetailQiuFenActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("9", detail.getStringExtra("id"));
		assertEquals(number, detail.getStringExtra("number"));
		assertEquals("1", detail.getStringExtra("code"));
		weekstar.performClick();
		detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("9", detail.getStringExtra("id"));
		assertEquals(number, detail.getStringExtra("number"));

		// logged out, the other tabs ask for a login and the home tab stays
		tap(main, 2);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, shown(main));
	}

	/**
	 * The first launch stores the posters. One is then removed on the server, yet the second
	 * launch still shows three, so it uses the stored copy and does not ask the server again.
	 */
	@Test
	public void homeTabShowsItsCachedPostersWithoutAskingAgain() {
		Harness.launch(MainTabActivity.class);
		server.area(StartArea.class).posters.getAsJsonArray("top").remove(0);
		MainTabActivity main = Harness.launch(MainTabActivity.class);
		assertEquals(3, ((Gallery) Harness.view(main, "home_gallery")).getAdapter().getCount());
	}

	/** The home tab left while its first loads run: their ends find it gone and fill nothing. */
	@Test
	public void homeTabLeftWhileLoadingDoesNotCrash() {
		helpLove("9", "2", "d.png");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment home = TabMainFragment.instance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The fragment is removed before settle, so any load it started finishes only after it is
		// gone. The test passes as long as settle throws nothing.
		host.getSupportFragmentManager().beginTransaction().remove(home).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.settle();
	}

	@Test
	public void eachIndicatorTapShowsThatTabAlone() {
		signIn();
		MainTabActivity main = Harness.launch(MainTabActivity.class);
		// Tabs 1 to 5 are tapped in turn and tab 0 last, so the move back to the home tab is
		// checked too.
		for (int tab : new int[] { 1, 2, 3, 4, 5, 0 }) {
			tap(main, tab);
			assertEquals(tab, shown(main));
		}
	}

	@Test
	public void friendsTabMenuLeavesTheAppOnThatTab() {
		signIn();
		MainTabActivity main = Harness.launch(MainTabActivity.class);
		tap(main, 2);
		// Pressing menu on the friends tab must neither finish the activity nor move to another
		// tab.
		Harness.click(main, "menu");
		assertFalse(main.isFinishing());
		assertEquals(2, shown(main));
	}

	@Test
	public void badgeCountsUnreadHistoryAndSystemMessages() throws Exception {
		signIn();
		// Each friend gets a name row in B plus number, its own history table, and two rows with
		// news 0 and 1. That leaves one unread row per friend, so AllCount, read by reflection
		// since it is private, is 2.
		for (String friend : new String[] { "H1", "H2" }) {
			ContentValues name = new ContentValues();
			name.put("tableName", friend);
			MelvoVikApplication.db.insert("B" + number, null, name);
			MelvoVikApplication.db.execSQL(HistoryTable.getCreateSQL(friend));
			for (int news = 0; news < 2; news++) {
				ContentValues row = new ContentValues();
				row.put("_id", friend + news);
				row.put("body", "hi");
				row.put("news", news);
				MelvoVikApplication.db.insert(friend, null, row);
			}
		}
		MainTabActivity main = Harness.launch(MainTabActivity.class);
		FragmentIndicator indicator = Harness.view(main, "indicator");
		BadgeView badge = (BadgeView) ((ViewGroup) indicator.findViewWithTag(2).getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		java.lang.reflect.Field all = MainTabActivity.class.getDeclaredField("AllCount");
		all.setAccessible(true);
		assertEquals(2, all.getInt(main));

		// both read: a new chat recount hides it; a new system message shows it again
		MelvoVikApplication.db.execSQL("update H1 set news = 0");
		MelvoVikApplication.db.execSQL("update H2 set news = 0");
		main.sendBroadcast(new Intent("get_message"));
		Harness.settle();
		assertEquals(View.GONE, badge.getVisibility());
		ContentValues message = new ContentValues();
		message.put("messageid", "m1");
		message.put("new", 1);
		// After all chat rows were read, a system message row with new 1 in the A-number-message
		// table brings the count back to 1.
		MelvoVikApplication.db.insert("A" + number + "message", null, message);
		main.sendBroadcast(new Intent("xitong_message"));
		Harness.settle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(1, all.getInt(main));
	}

	@Test
	public void positionAtStartIsStoredAndSentWithHash() {
		// With these properties set, the start is expected to store them under lat, lng, city and
		// area and to send the coordinates to ann's server record.
		System.setProperty("fengxin.lat", "31.2304");
		System.setProperty("fengxin.lng", "121.4737");
		System.setProperty("fengxin.city", "上海市");
		System.setProperty("fengxin.district", "黄浦区");
		signIn();
		Harness.launch(MainTabActivity.class);
		assertEquals("31.2304", MelvoVikApplication.mPrefs.getString("lat", ""));
		assertEquals("121.4737", MelvoVikApplication.mPrefs.getString("lng", ""));
		assertEquals("上海市", MelvoVikApplication.mPrefs.getString("city", ""));
		assertEquals("黄浦区", MelvoVikApplication.mPrefs.getString("area", ""));
		Map<String, Object> user = server.users.get(number);
		assertEquals("31.2304", user.get("lat"));
		assertEquals("121.4737", user.get("lng"));
	}

	@Test
	public void loginIsTrackedFromTheSecondStartButNotAfterTheExitMenu() {
		signIn();
		// TimeEveryFiveMin "15" is the value the server should receive as onlineMinutes. The first
		// launch sends nothing and the second sends it. With this user's judgeFlag at "1", a
		// launch sends nothing and resets the flag to "0".
		MelvoVikApplication.mPrefs.edit().putString("TimeEveryFiveMin", "15").commit();
		Map<String, Object> user = server.users.get(number);
		Harness.launch(MainTabActivity.class);
		assertNull(user.get("onlineMinutes"));
		Harness.launch(MainTabActivity.class);
		assertEquals(15, user.get("onlineMinutes"));

		user.remove("onlineMinutes");
		MelvoVikApplication.mPrefs.edit().putString(number + "judgeFlag", "1").commit();
		Harness.launch(MainTabActivity.class);
		assertNull(user.get("onlineMinutes"));
		assertEquals("0", MelvoVikApplication.mPrefs.getString(number + "judgeFlag", ""));
	}

	@Test
	public void leavingAsksThenCancelsTheSession() throws Exception {
		signIn();
		// TimeEveryFiveMin "10" is what the final exit is expected to report as onlineMinutes.
		MelvoVikApplication.mPrefs.edit().putString("TimeEveryFiveMin", "10").commit();
		MainTabActivity main = Harness.launch(MainTabActivity.class);
		// the start logs in again (MainTabActivity's network receiver), with a new session
		assertTrue(Harness.until(() -> MelvoVikApplication.XMPPloginsend));
		// The stored session id carries a PHPSESSID= prefix, and the server keys its sessions by
		// the bare value.
		String session = MelvoVikApplication.mPrefs.getString("sessionid", "").substring("PHPSESSID=".length());
		// one back press only warns (a second within 3 s ends the process)
		assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());

		// Menu item 101 asks for confirmation first. The negative button closes the dialog and
		// leaves the server session in place.
		shadowOf(main).clickMenuItem(101);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出程序吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Harness.settle();
		assertFalse(ask.isShowing());
		assertTrue(server.sessions.containsKey(session));

		shadowOf(main).clickMenuItem(101);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// run the click only: the task's end calls System.exit, so the looper stops here
		while (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The positive button sets this user's judgeFlag to "1", the flag that makes the next
		// launch skip login tracking in the previous test.
		assertEquals("1", MelvoVikApplication.mPrefs.getString(number + "judgeFlag", ""));
		// The cancel finishes asynchronously, so the test polls up to 200 times at 50 ms, 10
		// seconds in all, for the session to disappear.
		for (int i = 0; i < 200 && server.sessions.containsKey(session); i++) {
			Thread.sleep(50);
		}
		assertFalse(server.sessions.containsKey(session));
		assertEquals(10, server.users.get(number).get("onlineMinutes"));
	}
}
