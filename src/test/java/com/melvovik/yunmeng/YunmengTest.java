/*
 * Robolectric tests of the dream screens, each run against a fresh stub server with two users
 * whose numbers are kept in a and b. Dreams are either written through the dreaming screen with a
 * gallery picture or planted straight into YunmengArea with dream(), and praise and review records
 * are planted with record(). The tests read the waterfall lists column by column, follow taps into
 * detail and review screens, and check toasts and the area's dreams, comms and reviews. Two tests
 * hold background work on a CountDownLatch while switching tabs, then release it to check that
 * each list keeps only its own results.
 */
package com.melvovik.yunmeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunMengCommitActivity;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunMengDreamingActivity;
import com.melvovik.fengxin.YunMengMainActivity;
import com.melvovik.fragment.YunMengDreamingFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.StubServer;
import com.melvovik.stub.YunmengArea;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Dreams: write one with a picture, the lists, detail, reviews, praise, removal. */
@RunWith(RobolectricTestRunner.class)
public class YunmengTest {
	/**
	 * Started fresh in setUp and stopped in tearDown, so no stored data crosses from one test to
	 * the next.
	 */
	private StubServer server;
	private YunmengArea area;
	/**
	 * Numbers the server assigned to the two users, used as dream authors and record owners.
	 */
	private String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(YunmengArea.class);
		a = (String) server.addUser("anna@b.c", "secret1").get("number");
		b = (String) server.addUser("bert@b.c", "secret2").get("number");
		// Storage is set to read as mounted before each test, for any code that checks it.
		ShadowEnvironment.setExternalStorageState("mounted");
		// The application keeps this flag in a static field, which outlives a single test, so it
		// is reset here.
		MelvoVikApplication.loginsend = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clicks the view, then lets pending work settle before the test reads the screen.
	 */
	private static void tap(Activity activity, String id) {
		Harness.view(activity, id).performClick();
		Harness.settle();
	}

	/** A 60x40 JPEG file, as a picture from the gallery. */
	private static File picture() throws Exception {
		File file = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** A dream set up directly on the server, as if written earlier, with an uploaded picture. */
	private String dream(String number, String text, long time) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		// Ids start at 100 and follow the map's size, so the first planted dream is "100" and the
		// twelfth "111". Tests aim records at "100" to reach the first one, and these ids stay
		// apart from the "1" that the first test's written dream receives.
		String id = String.valueOf(100 + area.dreams.size());
		d.put("somniationId", id);
		d.put("number", number);
		d.put("name", text + "的名字");
		d.put("dream", text);
		d.put("img", Collections.singletonList(server.store("a.jpg", bytes.toByteArray())));
		// Width and height of the 60x40 picture, in the same form the first test finds stored for
		// a dream written through the screen.
		d.put("picturesize", Collections.singletonList("60a40"));
		d.put("time", String.valueOf(time));
		area.dreams.put(id, d);
		return id;
	}

	/**
	 * Appends one record for a dream id and user number, with one extra key (content for reviews,
	 * type for comms) and a fixed time.
	 */
	private void record(List<Map<String, Object>> records, String id, String number, String key, String value) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", id);
		r.put("number", number);
		r.put(key, value);
		r.put("time", "1400000000");
		records.add(r);
	}

	/** The dream texts of a waterfall, column by column, top down. */
	private static List<String> waterfall(Activity activity, String container) {
		ViewGroup columns = Harness.view(activity, container);
		List<String> texts = new ArrayList<String>();
		for (int c = 0; c < columns.getChildCount(); c++) {
			ViewGroup column = (ViewGroup) columns.getChildAt(c);
			for (int i = 0; i < column.getChildCount(); i++) {
				// Each item's text is read from its yunmeng_item_content view.
				texts.add(((TextView) column.getChildAt(i).findViewById(R.id.yunmeng_item_content)).getText().toString());
			}
		}
		return texts;
	}

	/** Taps the first item of a waterfall's first column and follows to the detail screen. */
	private static YunMengDetialActivity open(Activity activity, String container) {
		((ViewGroup) ((ViewGroup) Harness.view(activity, container)).getChildAt(0)).getChildAt(0).performClick();
		Harness.settle();
		return Harness.next();
	}

	/** The detail's more menu, then its review entry: the review screen. */
	private static YunMengCommitActivity reviews(Activity detail) {
		Harness.click(detail, "yunmeng_detail_operate");
		Harness.click(detail, "travel_commit_layout");
		return Harness.next();
	}

	@Test
	public void writeADreamTheListsShowItAndAReviewReachesTheAuthor() throws Exception {
		Harness.signIn(server, a);
		YunMengMainActivity main = Harness.launch(YunMengMainActivity.class);
		tap(main, "tab_yun_meng_center");
		// The center tab is the third page of the pager.
		assertEquals(2, main.mPager.getCurrentItem());
		Harness.click(main, "dreaming_btn");
		YunMengDreamingActivity write = Harness.next();
		Harness.type(write, "dream_edit_name", "飞翔");
		Harness.type(write, "dream_edit_content", "我梦见自己在天上飞");
		Harness.click(write, "dream_insert_img");
		Harness.click(write, "garrely");
		// Picking from the gallery starts a GET_CONTENT intent, which the test answers with a file
		// URI to the temp picture.
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		Harness.settle();
		// One picture in the grid is what lets the publish go through.
		assertEquals(1, ((GridView) Harness.view(write, "dream_photo_gridview")).getCount());
		Harness.click(write, "yunmeng_dream_publish");
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(write.isFinishing());
		// The written dream is stored under id "1" with the picture size 60a40, and its image path
		// is a key of the server's uploads.
		Map<String, Object> d = area.dreams.get("1");
		assertEquals(Arrays.asList(a, "飞翔", "我梦见自己在天上飞", "[60a40]"),
				Arrays.asList(d.get("number"), d.get("name"), d.get("dream"), d.get("picturesize").toString()));
		assertTrue(server.uploads.containsKey(((List<?>) d.get("img")).get(0)));
		// The finished write screen's result is handed back to main by hand, so main reloads the
		// author's own list.
		shadowOf(main).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), null);
		Harness.settle();
		assertEquals(Arrays.asList("我梦见自己在天上飞"), waterfall(main, "publish_waterfall_container"));

		Harness.signIn(server, b);
		main = Harness.launch(YunMengMainActivity.class);
		assertEquals(Arrays.asList("我梦见自己在天上飞"), waterfall(main, "new_waterfall_container"));
		YunMengDetialActivity detail = open(main, "new_waterfall_container");
		// The detail shows the author's name, the dream name behind a fixed prefix, and the text.
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("anna", "梦中情人  飞翔", "我梦见自己在天上飞")));
		YunMengCommitActivity commit = reviews(detail);
		Harness.type(commit, "shuruscad", "好美的梦");
		Harness.click(commit, "commit_public_btn");
		assertTrue(Harness.texts(commit).containsAll(Arrays.asList("bert", "好美的梦")));
		// The review is stored under the reviewer's number; the author later sees a review count
		// of 1 and the same review.
		assertEquals(b, area.reviews.get(0).get("number"));

		Harness.signIn(server, a);
		detail = open(Harness.launch(YunMengMainActivity.class), "new_waterfall_container");
		assertEquals("1", ((TextView) Harness.view(detail, "yunmeng_detail_commit_text")).getText().toString());
		assertTrue(Harness.texts(reviews(detail)).containsAll(Arrays.asList("bert", "好美的梦")));
	}

	@Test
	public void theAuthorRemovesADreamFromTheListOthersCannot() throws Exception {
		dream(a, "会飞的鱼", 1400000000);
		// When another user confirms deletion, it is refused with a toast, the detail stays open
		// and the dream stays stored.
		Harness.signIn(server, b);
		YunMengDetialActivity detail = open(Harness.launch(YunMengMainActivity.class), "new_waterfall_container");
		Harness.click(detail, "yunmeng_detail_delete_btn");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertTrue(Harness.toasts().contains("只能删除自己的梦"));
		assertFalse(detail.isFinishing());
		assertEquals(1, area.dreams.size());

		Harness.signIn(server, a);
		YunMengMainActivity main = Harness.launch(YunMengMainActivity.class);
		detail = open(main, "new_waterfall_container");
		Harness.click(detail, "yunmeng_detail_delete_btn");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertTrue(area.dreams.isEmpty());
		// Handing the detail's result back to main empties the newest list.
		shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		Harness.settle();
		assertEquals(Collections.emptyList(), waterfall(main, "new_waterfall_container"));
	}

	@Test
	public void newestComesInPagesOfTenAndHotPutsPraisedAndReviewedFirst() throws Exception {
		// Twelve dreams get ids 100 to 111 with rising times, so 梦1 is id 100 and the oldest; only
		// it gets a praise and a review.
		for (int i = 1; i <= 12; i++) {
			dream(a, "梦" + i, 1400000000 + i);
		}
		record(area.comms, "100", b, "type", "1");
		record(area.reviews, "100", b, "content", "好梦");
		Harness.signIn(server, b);
		YunMengMainActivity main = Harness.launch(YunMengMainActivity.class);
		List<String> newest = waterfall(main, "new_waterfall_container");
		// The first page holds the ten newest, 梦12 down to 梦3.
		assertEquals(10, newest.size());
		assertTrue(newest.containsAll(Arrays.asList("梦12", "梦3")) && !newest.contains("梦2"));
		// Scrolling to the bottom and releasing a touch on newRV asks for the next page. The first
		// pass adds 梦2 and 梦1; the second finds nothing and toasts.
		for (int i = 0; i < 2; i++) {
			((ViewGroup) Harness.view(main, "new_waterfall_scroll")).scrollTo(0, 100000);
			Harness.view(main, "newRV").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
			Harness.settle();
		}
		assertEquals(12, waterfall(main, "new_waterfall_container").size());
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		tap(main, "heat");
		// The hot list puts the praised and reviewed 梦1 first, and the newest list's view is
		// hidden on this tab.
		assertEquals("梦1", waterfall(main, "hot_waterfall_container").get(0));
		assertEquals(View.GONE, Harness.view(main, "newRV").getVisibility());
	}

	@Test
	public void aNewestPageThatEndsWhileTheHotTabLoadsStaysInTheNewestList() throws Exception {
		for (int i = 1; i <= 12; i++) {
			dream(a, "梦" + i, 1400000000 + i);
		}
		Harness.signIn(server, b);
		YunMengMainActivity main = Harness.launch(YunMengMainActivity.class);
		CountDownLatch gate = new CountDownLatch(1);
		// While the gate is held, the next newest page is requested and the hot tab is opened
		// before any load finishes.
		Harness.hold(gate);
		((ViewGroup) Harness.view(main, "new_waterfall_scroll")).scrollTo(0, 100000);
		Harness.view(main, "newRV").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Harness.view(main, "heat").performClick();
		gate.countDown();
		Harness.finishInBackground();
		Harness.settle();
		// Once released, the second newest page lands in the newest list with no repeats, and the
		// hot list holds its own ten.
		assertEquals(12, new HashSet<String>(waterfall(main, "new_waterfall_container")).size());
		assertEquals(10, waterfall(main, "hot_waterfall_container").size());
	}

	@Test
	public void ownDreamsReloadedAsTheReviewTabOpensKeepEachListItsOwn() throws Exception {
		// a's dream gets a review from b, while b owns the other dream.
		String d1 = dream(a, "甲的梦", 1400000001);
		dream(b, "自己的梦", 1400000003);
		record(area.reviews, d1, b, "content", "好梦");
		Harness.signIn(server, b);
		ActivityController<YunMengMainActivity> controller = Robolectric.buildActivity(YunMengMainActivity.class).setup();
		YunMengMainActivity main = controller.get();
		tap(main, "tab_yun_meng_center");
		CountDownLatch gate = new CountDownLatch(1);
		Harness.hold(gate);
		// Pausing and resuming reloads b's own dreams, and the review tab is opened while that
		// load is still held.
		controller.pause().resume();
		Harness.view(main, "yunmeng_review").performClick();
		gate.countDown();
		Harness.finishInBackground();
		Harness.settle();
		// After release, each list shows only what belongs to it.
		assertEquals(Arrays.asList("自己的梦"), waterfall(main, "publish_waterfall_container"));
		assertEquals(Arrays.asList("甲的梦"), waterfall(main, "commit_waterfall_container"));
	}

	@Test
	public void centerTabsListOwnReviewedPraisedAndStampedDreamsAndNeedALogin() throws Exception {
		// b reviews d1, praises d2 with type 1 and stamps own with type 2. The type 2 record on d1
		// belongs to a, so it stays out of b's stamped list.
		String d1 = dream(a, "甲的梦", 1400000001), d2 = dream(a, "乙的梦", 1400000002), own = dream(b, "自己的梦", 1400000003);
		record(area.reviews, d1, b, "content", "好梦");
		record(area.comms, d2, b, "type", "1");
		record(area.comms, own, b, "type", "2");
		record(area.comms, d1, a, "type", "2");
		// Logged out, the center tab opens LoginActivity and the pager stays on its first page.
		MelvoVikApplication.mPrefs.edit().putBoolean("login", false).commit();
		YunMengMainActivity main = Harness.launch(YunMengMainActivity.class);
		tap(main, "tab_yun_meng_center");
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, main.mPager.getCurrentItem());

		Harness.signIn(server, b);
		ActivityController<YunMengMainActivity> controller = Robolectric.buildActivity(YunMengMainActivity.class).setup();
		main = controller.get();
		tap(main, "tab_yun_meng_center");
		// A pause and resume loads b's own list before the sub-tabs are checked.
		controller.pause().resume();
		Harness.settle();
		assertEquals(Arrays.asList("自己的梦"), waterfall(main, "publish_waterfall_container"));
		tap(main, "yunmeng_review");
		assertEquals(Arrays.asList("甲的梦"), waterfall(main, "commit_waterfall_container"));
		tap(main, "yunmeng_praise");
		assertEquals(Arrays.asList("乙的梦"), waterfall(main, "praise_waterfall_container"));
		tap(main, "yunmeng_stamp");
		assertEquals(Arrays.asList("自己的梦"), waterfall(main, "sweep_waterfall_container"));
		assertEquals(View.VISIBLE, Harness.view(main, "m_sweepRV").getVisibility());
	}

	@Test
	public void writingRefusesAMissingNameTextOrPictureAndNeedsALogin() throws Exception {
		Harness.signIn(server, a);
		YunMengDreamingActivity write = Harness.launch(YunMengDreamingActivity.class);
		// Checks run in order: the name first, then the text, where only spaces count as missing,
		// then the picture. Nothing is stored and the screen stays open.
		Harness.click(write, "yunmeng_dream_publish");
		assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
		Harness.type(write, "dream_edit_name", "飞翔");
		Harness.type(write, "dream_edit_content", "  ");
		Harness.click(write, "yunmeng_dream_publish");
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		Harness.type(write, "dream_edit_content", "我梦见自己在天上飞");
		Harness.click(write, "yunmeng_dream_publish");
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		assertTrue(area.dreams.isEmpty());
		assertFalse(write.isFinishing());
		// Logged out, a publish opens LoginActivity instead.
		MelvoVikApplication.mPrefs.edit().putBoolean("login", false).commit();
		Harness.click(write, "yunmeng_dream_publish");
		assertEquals(LoginActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());

		// the fragment twin of the screen, which nothing in the app hosts, keeps the screen open and empties the form
		Harness.signIn(server, a);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment goes into a bare FragmentActivity's content view, and the pending
		// transaction runs at once so its views exist before typing.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YunMengDreamingFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.type(host, "dream_edit_name", "飞翔");
		Harness.type(host, "dream_edit_content", "我梦见自己在天上飞");
		Harness.click(host, "dream_insert_img");
		Harness.click(host, "garrely");
		Intent gallery = shadowOf(host).getNextStartedActivity();
		shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		Harness.settle();
		Harness.click(host, "yunmeng_dream_publish");
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, area.dreams.size());
		// After a publish, the fragment clears the name field.
		assertEquals("", ((TextView) Harness.view(host, "dream_edit_name")).getText().toString());
	}

	@Test
	public void aPraiseCountsOnceAndAnEmptyReviewIsRefused() throws Exception {
		String id = dream(a, "会飞的鱼", 1400000000);
		// The detail is started directly from an intent with the dream id and author number, so it
		// can be relaunched later to reread counts.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YunMengDetialActivity.class).putExtra("SomniationId", id).putExtra("number", a);
		Harness.signIn(server, b);
		YunMengDetialActivity detail = Harness.launch(intent);
		// Two praises through the more menu give exactly one success toast, one refusal and one
		// stored record.
		for (int i = 0; i < 2; i++) {
			Harness.click(detail, "yunmeng_detail_operate");
			Harness.click(detail, "travel_praise_layout");
		}
		assertEquals(Arrays.asList("赞成功", "您已经赞过了"), Harness.toasts());
		assertEquals(1, area.comms.size());
		detail = Harness.launch(intent);
		assertEquals("1", ((TextView) Harness.view(detail, "yunmeng_detail_priase_text")).getText().toString());
		YunMengCommitActivity commit = reviews(detail);
		// A review of a single space is refused and nothing is stored.
		Harness.type(commit, "shuruscad", " ");
		Harness.click(commit, "commit_public_btn");
		assertEquals("请您输入内容，再点OK", ShadowToast.getTextOfLatestToast());
		assertTrue(area.reviews.isEmpty());
		// Logged out, praise opens LoginActivity.
		MelvoVikApplication.mPrefs.edit().putBoolean("login", false).commit();
		Harness.click(detail, "yunmeng_detail_operate");
		Harness.click(detail, "travel_praise_layout");
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void interpretationEntriesByTypeAndByKeyword() {
		// Grid item 1 opens the love category, which lists four entries.
		YunMengMainActivity main = Harness.launch(YunMengMainActivity.class);
		((GridView) Harness.view(main, "oneiromancy_gridview")).performItemClick(null, 1, 1);
		Activity type = Harness.next();
		assertTrue(Harness.texts(type).containsAll(Arrays.asList("情爱篇", "梦见恋人", "梦见结婚")));
		GridView entries = Harness.view(type, "oneiromancy_type_gridview");
		assertEquals(4, entries.getCount());
		// Entry 3 starts no screen, while entry 1 opens its interpretation.
		entries.performItemClick(null, 3, 3);
		assertNull(Harness.next());
		entries.performItemClick(null, 1, 1);
		assertTrue(Harness.texts(Harness.next()).containsAll(Arrays.asList("梦见结婚", "梦见结婚，表示心中期待新的开始。")));

		// A keyword search lists the matching entries, and a tap opens an entry's interpretation.
		Harness.type(main, "search_edit", "财运");
		Harness.click(main, "search_btn");
		Activity found = Harness.next();
		assertTrue(Harness.texts(found).containsAll(Arrays.asList("搜索结果", "梦见鱼")));
		((GridView) Harness.view(found, "oneiromancy_type_gridview")).performItemClick(null, 0, 0);
		assertTrue(Harness.texts(Harness.next()).contains("梦见鱼在水中游，预示财运亨通。"));
		Harness.type(main, "search_edit", "龙");
		Harness.click(main, "search_btn");
		found = Harness.next();
		// A search with no match shows only the back label and the heading, with no toast.
		assertEquals(Arrays.asList("返回", "搜索结果"), Harness.texts(found));
		assertTrue(Harness.toasts().isEmpty());
	}
}
