/*
 * Robolectric tests of the love-help screens, run against a stub server whose LoveHelpArea holds
 * posts, reviews, likes and chat threads. Each test either seeds that area directly through post()
 * and sawHer() or drives the screens as a user would: the publish form, the tab feeds, the detail,
 * review, greeting and message screens. It then checks both what the screens show and what the
 * area recorded. Helpers chain screens in the app's own order: the screen each step opens is taken
 * with Harness.next(), and back() hands its result to the screen that started it. Signing in as
 * another user between steps lets one test play both sides.
 */
package com.melvovik.lovehelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvovik.data.LoveHelpDetailData;
import com.melvovik.fengxin.LoveGreatingChooseActivity;
import com.melvovik.fengxin.LoveGreatingPublishActivity;
import com.melvovik.fengxin.LoveHelpCommitActivity;
import com.melvovik.fengxin.LoveHelpGreatingActivity;
import com.melvovik.fengxin.LoveHelpMessageDetailActivity;
import com.melvovik.fengxin.LoveHelpScreenActivity;
import com.melvovik.fengxin.LoveHelpTeamMainActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.XmppFormClient;
import com.melvovik.fengxin.LoveHelpEditZhuiAiActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.MainTabActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.ReplyCommitActivity;
import com.melvovik.fragment.TabDynamicFragment;
import com.melvovik.fragment.TabHelpLoveFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.LoveHelpArea;
import com.melvovik.stub.StubServer;
import com.melvovik.view.TryRefreshableView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Love help: publishing a pursuit, finding it, its detail with reviews and likes. */
@RunWith(RobolectricTestRunner.class)
public class LoveHelpTest {
	/**
	 * Both are set fresh in setUp, so posts, reviews and threads seeded by one test live only in
	 * that test's server.
	 */
	private StubServer server;
	private LoveHelpArea area;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(LoveHelpArea.class);
		// The preferences are reached through a static field, so they are cleared here to keep
		// values one test writes, such as LoveChat or fullData, from affecting the next.
		MelvoVikApplication.mPrefs.edit().clear().commit();
	}

	@After
	public void tearDown() {
		// @After runs even when the test fails, so the stub server is stopped after every test.
		server.stop();
	}

	static String user(StubServer server, String name) {
		return (String) server.addUser(name + "@x.cn", "pw").get("number");
	}

	/** A post set up directly on the server. */
	static LoveHelpArea.Post post(LoveHelpArea area, String number, String type, String title, String sex) {
		LoveHelpArea.Post p = new LoveHelpArea.Post();
		// Ids are 900 plus the number of posts already in the area, so the first post gets "900"
		// and the second "901". The time is in seconds, the same unit sawHer uses for chat
		// messages.
		p.id = String.valueOf(900 + area.posts.size());
		p.number = number;
		p.type = type;
		p.title = title;
		p.sex = sex;
		p.time = System.currentTimeMillis() / 1000;
		area.posts.add(p);
		return p;
	}

	/** The love-help tab as the main screen shows it; a new device each time (no cached feed). */
	static FragmentActivity tab() {
		// Deleting the files under ACache makes the fragment load from the server, so posts added
		// since the last tab() call appear. listFiles() returns null when the directory does not
		// exist yet, which the loop condition checks.
		File[] cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ACache").listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment tab = TabHelpLoveFragment.instance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
		// executePendingTransactions attaches the fragment now, so its views exist before settle
		// runs the loads it starts.
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.settle();
		return host;
	}

	/** The tiles of the feed shown in a waterfall container, in column order. */
	static View tile(Activity tab, String container, int index) {
		ViewGroup columns = Harness.view(tab, container);
		// Tiles are numbered column by column, not row by row. With columns holding 3 and 2 tiles,
		// index 4 skips the 3 of column 0 (n becomes 1) and returns the second tile of column 1.
		int n = index;
		for (int c = 0; c < columns.getChildCount(); c++) {
			ViewGroup column = (ViewGroup) columns.getChildAt(c);
			if (n < column.getChildCount()) {
				return column.getChildAt(n);
			}
			n -= column.getChildCount();
		}
		// Reached only for an index at or past the total tile count.
		throw new AssertionError("no tile " + index);
	}

	static int tiles(Activity tab, String container) {
		ViewGroup columns = Harness.view(tab, container);
		// The sum of the children of every column is the count the tests compare with the number
		// of posts a list should show.
		int n = 0;
		for (int c = 0; c < columns.getChildCount(); c++) {
			n += ((ViewGroup) columns.getChildAt(c)).getChildCount();
		}
		return n;
	}

	/** Scrolls a feed to its end and lifts the finger there. */
	static void bottom(Activity a, String feed) {
		TryRefreshableView view = Harness.view(a, feed);
		// sv is the view's inner scroller, and scrolling to a y far beyond any content leaves it
		// at its end. Only an up event is sent, with no down before it.
		view.sv.scrollTo(0, 1000000);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		Harness.settle();
	}

	/** Pulls a list down from its top and lets go, as a refresh is asked for. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
		// The move to y 3000 makes the pull far longer than any screen, so it passes whatever
		// distance the list needs before a release. There is no settle here: callers decide
		// whether the refresh may finish, and
		// switchingTeamTabsWhileRefreshingKeepsEachTabsOwnPosts relies on it still running.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 3000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 3000, 0));
	}

	/** Hands the result a finished screen set back to the screen that started it. */
	static void back(Activity from, Activity to) {
		// from.getIntent() is passed as the request so the shadow can match it to the call that
		// started from. The code and data are whatever from set before it finished.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		Harness.settle();
	}

	/** Edits one row of the publish form in the field editor, as a user does. */
	static void field(Activity form, String list, int row, Consumer<Activity> edit) {
		AdapterView<?> rows = Harness.view(form, list);
		// The row is clicked with a null view, so the form's item listener has only the position
		// to go on.
		rows.performItemClick(null, row, row);
		Activity editor = Harness.next();
		edit.accept(editor);
		// An edit such as checking a radio button may finish the editor by itself, so sure_btn is
		// pressed only while it is still open. Rows whose lambda does nothing are still opened and
		// confirmed, keeping the editor's default.
		if (!editor.isFinishing()) {
			Harness.click(editor, "sure_btn");
		}
		back(editor, form);
	}

	/** Checks a radio button (it has no click listener of its own). */
	static void check(Activity a, String id) {
		// performClick on a RadioButton checks it and fires its group's change listener, which is
		// what the screens react to.
		Harness.view(a, id).performClick();
		Harness.settle();
	}

	/** Drags a wheel by the given number of items, slowly (no fling). */
	static void drag(Activity a, String wheel, int steps) {
		ViewGroup w = Harness.view(a, wheel);
		// One item's height is taken from the first child, so the drag scales with the wheel's
		// layout. With 40-pixel rows, steps 1 moves the finger from y 1000 to y 959.
		float step = w.getChildAt(0).getHeight();
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1000 - steps * step - 1, 0));
		// The finger rests at the same point for 980 ms before lifting, so its speed at release is
		// near zero. The extra pixel takes the drag just past the exact item boundary.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 990, MotionEvent.ACTION_MOVE, 10, 1000 - steps * step - 1, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 1000 - steps * step - 1, 0));
	}

	/** A picture in the gallery. */
	static Uri photo() throws Exception {
		File file = File.createTempFile("photo", ".png");
		// A real 60x90 PNG, all black since a new image starts zeroed, is written so whatever
		// decodes the picked picture has a valid file behind the file Uri.
		ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "png", file);
		return Uri.fromFile(file);
	}

	/** A publishes a pursuit request with a photo from the love-help tab. */
	static LoveHelpEditZhuiAiActivity publish(StubServer server, String number) throws Exception {
		Harness.signIn(server, number);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FragmentActivity tab = tab();
		Harness.click(tab, "public_btn");
		Harness.click(tab, "zhuiai");
		LoveHelpEditZhuiAiActivity form = Harness.next();
		Harness.click(form, "love_add_photo_btn");
		Harness.click(form, "garrely");
		// The gallery button starts a picker for a result. The test answers that request with
		// RESULT_OK and the temp photo's Uri instead of running a gallery.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
		Harness.settle();
		// Rows 0 to 7 of basic_list are filled in order, and rows 1 and 3 are opened and confirmed
		// unchanged. The first test ties these inputs to the stored post: row 4's female button
		// becomes sex "2", and dragging the meter wheel one item and the centimeter wheel 65 items
		// becomes height "165".
		field(form, "basic_list", 0, e -> Harness.type(e, "content_edit_love", "地铁上的白衣女孩"));
		field(form, "basic_list", 1, e -> { });
		field(form, "basic_list", 2, e -> Harness.type(e, "content_edit_love", "人民广场站"));
		field(form, "basic_list", 3, e -> { });
		field(form, "basic_list", 4, e -> check(e, "female_button"));
		field(form, "basic_list", 5, e -> {
			drag(e, "meter", 1);
			drag(e, "centimeter", 65);
		});
		field(form, "basic_list", 6, e -> Harness.type(e, "content_edit_love", "长发，白衣"));
		field(form, "basic_list", 7, e -> Harness.type(e, "content_edit_love", "希望再遇见你"));
		Harness.click(form, "publih_btn_zhuiai");
		return form;
	}

	/**
	 * One post goes through every layer. A publishes it through the form and the server record is
	 * checked field by field. B finds it as the only tile, reviews it and likes it twice, and A
	 * then sees one like and one review. The second like only raises the already-liked toast,
	 * which is why zan_num reads "1".
	 */
	@Test
	public void publishedPursuitIsFoundReviewedAndLikedOnce() throws Exception {
		String a = user(server, "a");
		String b = user(server, "b");
		LoveHelpEditZhuiAiActivity form = publish(server, a);
		assertTrue(form.isFinishing());
		LoveHelpArea.Post post = area.posts.get(0);
		assertEquals(a, post.number);
		assertEquals("地铁上的白衣女孩", post.title);
		assertEquals("6", post.cityId);
		assertEquals("2", post.sex);
		assertEquals("165", post.height);
		// The upload is stored under the same key the post keeps in image, so the post points at a
		// real picture.
		assertTrue(server.uploads.containsKey(post.image));

		Harness.signIn(server, b);
		FragmentActivity tab = tab();
		assertEquals(1, tiles(tab, "All_waterfall_container"));
		tile(tab, "All_waterfall_container", 0).performClick();
		LoveHelpTeamDetailActivity detail = Harness.next();
		assertEquals("地铁上的白衣女孩", ((TextView) Harness.view(detail, "text_title")).getText().toString());
		assertEquals("广东-广州市", ((TextView) Harness.view(detail, "loveouyuAddress")).getText().toString());
		assertEquals("MM", ((TextView) Harness.view(detail, "text_sex")).getText().toString());

		Harness.click(detail, "love_commit");
		LoveHelpCommitActivity reviews = Harness.next();
		Harness.click(reviews, "commit_public_btn");
		ReplyCommitActivity reply = Harness.next();
		Harness.type(reply, "commit_edit", "我见过她");
		Harness.click(reply, "commit_btn");
		assertTrue(reply.isFinishing());
		// The reply's result goes to the review list, which started the reply screen, not to the
		// detail.
		back(reply, reviews);

		Harness.click(detail, "love_praise");
		Harness.click(detail, "love_praise");
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

		Harness.signIn(server, a);
		// Relaunching with the same intent reopens the post as A, so the counts come from the
		// server and not from B's screen state.
		detail = Harness.launch(detail.getIntent());
		assertEquals("1", ((TextView) Harness.view(detail, "zan_num")).getText().toString());
		assertEquals("1", ((TextView) Harness.view(detail, "commit_num")).getText().toString());
		Harness.click(detail, "love_commit");
		assertTrue(Harness.texts(Harness.next()).contains("我见过她"));
	}

	/**
	 * Before any post exists, the week star starts a screen with no "id" extra. Later B's pursuit
	 * gets one like and A adds a newer post with none, and the star shows B's post, so the more
	 * liked one wins over the newer one.
	 */
	@Test
	public void weekStarOnTheHomeTabIsTheMostLikedRequest() throws Exception {
		String a = user(server, "a");
		String b = user(server, "b");
		MainTabActivity main = Harness.launch(MainTabActivity.class);
		Harness.view(main, "weekstar_img").performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity().getStringExtra("id"));

		publish(server, b);
		Harness.signIn(server, a);
		tile(tab(), "All_waterfall_container", 0).performClick();
		Harness.click(Harness.next(), "love_praise");
		post(area, a, "1", "后来的请求", "1");
		// The feed is loaded once more after ACache is cleared, so the main screen launched next
		// does not meet a cache built before A's second post.
		tab();
		main = Harness.launch(MainTabActivity.class);
		Harness.view(main, "weekstar_img").performClick();
		LoveHelpTeamDetailActivity star = Harness.next();
		assertEquals("地铁上的白衣女孩", ((TextView) Harness.view(star, "text_title")).getText().toString());
		assertEquals("b", ((TextView) Harness.view(star, "love_name")).getText().toString());
	}

	/**
	 * A type "2" post carries the seeking fields (label, intrest, food, supply). Opened from the
	 * QiuFen list, it must start LoveHelpTeamDetailQiuFenActivity and list each label with its
	 * value, with sex "1" shown as "GG".
	 */
	@Test
	public void seekingRequestShowsItsOwnFieldsFromTheQiuFenList() {
		String a = user(server, "a");
		LoveHelpArea.Post seeking = post(area, user(server, "b"), "2", "", "1");
		seeking.label = "阳光";
		seeking.intrest = "骑行";
		seeking.food = "火锅";
		seeking.supply = "求扶一把";
		Harness.signIn(server, a);
		FragmentActivity tab = tab();
		check(tab, "love_QiuFen_btn");
		tile(tab, "QiuFen_waterfall_container", 0).performClick();
		LoveHelpTeamDetailQiuFenActivity detail = Harness.next();
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("性别：", "GG", "个人标签：", "阳光",
				"兴趣爱好：", "骑行", "最爱吃的菜：", "火锅", "求扶一把")));
	}

	/**
	 * The seeded post is expected at position 1 of the dynamic square list. A tap on that row and
	 * the like button inside it must both act on that love-help post.
	 */
	@Test
	public void seekingRequestOpensItsOwnDetailFromTheDynamicFeed() {
		String a = user(server, "a");
		LoveHelpArea.Post seeking = post(area, user(server, "b"), "2", "", "1");
		seeking.intrest = "骑行";
		Harness.signIn(server, a);
		FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		feed.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabDynamicFragment()).commit();
		Harness.settle();
		ListView square = Harness.view(feed, "dynamic_square_listview");
		square.performItemClick(square.getChildAt(1), 1, 1);
		LoveHelpTeamDetailQiuFenActivity detail = Harness.next();
		assertTrue(Harness.texts(detail).contains("骑行"));
		// the row's like goes to the love-help post
		square.getChildAt(1).findViewById(R.id.head_praise_layout).performClick();
		Harness.settle();
		// favours maps a key to the set of user numbers that liked the post. Key "1" is also the
		// one the team-page and list tests fill by hand.
		assertTrue(seeking.favours.get("1").contains(a));
	}

	/**
	 * A greets B through the fixed-phrase flow: the first event row, then phrase 1, which arrives
	 * prefilled from morning_array[1]. B finds A's thread under the message tab, sees the phrase
	 * and replies. The server thread started by A then holds two messages.
	 */
	@Test
	public void greetingReachesThePosterWhoReadsAndAnswersIt() {
		String a = user(server, "a");
		String b = user(server, "b");
		LoveHelpArea.Post post = post(area, b, "1", "白衣女孩", "2");
		Harness.signIn(server, a);
		// The greeting screen is launched directly with the data it needs: the post id, its owner
		// B and point "0".
		LoveHelpDetailData data = new LoveHelpDetailData();
		data.setHelpLoveId(post.id);
		data.setNumber(b);
		data.setPoint("0");
		LoveHelpGreatingActivity greeting = Harness.launch(new Intent(RuntimeEnvironment.getApplication(),
				LoveHelpGreatingActivity.class).putExtra("data", data));
		((AdapterView<?>) Harness.view(greeting, "love_event_boy_listview")).performItemClick(null, 0, 0);
		LoveGreatingChooseActivity choose = Harness.next();
		((AdapterView<?>) Harness.view(choose, "greating_listview")).performItemClick(null, 1, 1);
		LoveGreatingPublishActivity write = Harness.next();
		String text = greeting.getResources().getStringArray(R.array.morning_array)[1];
		assertEquals(text, ((TextView) Harness.view(write, "commit_edit")).getText().toString());
		Harness.click(write, "publish_btn");
		assertTrue(write.isFinishing());

		Harness.signIn(server, b);
		LoveHelpTeamMainActivity team = Harness.launch(LoveHelpTeamMainActivity.class);
		check(team, "tab_love_message");
		assertTrue(Harness.texts(team).contains("@a"));
		((AdapterView<?>) Harness.view(team, "love_message_get_listview")).performItemClick(null, 1, 1);
		LoveHelpMessageDetailActivity chat = Harness.next();
		assertTrue(Harness.texts(chat).contains(text));
		Harness.type(chat, "love_message_detail_edit", "早，谢谢你");
		Harness.click(chat, "love_message_detail_send");
		assertTrue(Harness.texts(chat).contains("早，谢谢你"));
		assertEquals(a, area.threads.get(0).from);
		assertEquals(2, area.threads.get(0).msgs.size());
	}

	/**
	 * B shows up once in each of five lists: the pursuit under ZhuiAi, the seeking post under
	 * QiuFen, and under the personal tab B's own post, B's review and B's like. A, the pursuit's
	 * owner, then deletes it from the detail. Once the result is handed back, A's personal list is
	 * empty and only B's post stays on the server.
	 */
	@Test
	public void teamPagesListPostsByKindAndTheOwnerRemovesHis() {
		String a = user(server, "a");
		String b = user(server, "b");
		LoveHelpArea.Post pursuit = post(area, a, "1", "追爱", "2");
		post(area, b, "2", "求扶", "1");
		LoveHelpArea.Review review = new LoveHelpArea.Review();
		review.id = "1";
		review.post = pursuit.id;
		review.number = b;
		review.content = "加油";
		review.parentId = "";
		area.reviews.add(review);
		// Putting B in the set under key "1" of favours counts as B's like of the pursuit.
		pursuit.favours.put("1", new java.util.HashSet<String>(java.util.Arrays.asList(b)));

		Harness.signIn(server, b);
		LoveHelpTeamMainActivity team = Harness.launch(LoveHelpTeamMainActivity.class);
		assertEquals(1, tiles(team, "ZhuiAi_waterfall_container"));
		check(team, "love_QiuFen_btn");
		assertEquals(1, tiles(team, "QiuFen_waterfall_container"));
		check(team, "tab_love_personal");
		assertEquals(1, tiles(team, "publish_waterfall_container"));
		check(team, "love_mine_review_btn");
		assertEquals(1, tiles(team, "commit_waterfall_container"));
		check(team, "love_mine_praise_btn");
		assertEquals(1, tiles(team, "praise_waterfall_container"));

		Harness.signIn(server, a);
		team = Harness.launch(LoveHelpTeamMainActivity.class);
		check(team, "tab_love_personal");
		tile(team, "publish_waterfall_container", 0).performClick();
		LoveHelpTeamDetailActivity detail = Harness.next();
		Harness.click(detail, "lovehelp_detail_delete_btn");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertTrue(detail.isFinishing());
		back(detail, team);
		assertEquals(0, tiles(team, "publish_waterfall_container"));
		assertEquals(1, area.posts.size());
	}

	/**
	 * Twelve posts exist, so paging shows 10, then the last 2, then the no-more toast on a third
	 * request. The filter keeps a single tile, since of the twelve only the seeking post has sex
	 * "1" and likes. Searching "女孩1" keeps two tiles, "女孩1" and "女孩10", because both titles
	 * contain it.
	 */
	@Test
	public void listPagesFiltersAndSearches() {
		String a = user(server, "a");
		String b = user(server, "b");
		for (int i = 0; i < 11; i++) {
			post(area, a, "1", "女孩" + i, "2");
		}
		LoveHelpArea.Post seeking = post(area, a, "2", "求扶", "1");
		seeking.favours.put("1", new java.util.HashSet<String>(java.util.Arrays.asList(a, b)));
		Harness.signIn(server, b);
		FragmentActivity tab = tab();
		assertEquals(10, tiles(tab, "All_waterfall_container"));
		bottom(tab, "trymyRV_All");
		assertEquals(12, tiles(tab, "All_waterfall_container"));
		bottom(tab, "trymyRV_All");
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

		Harness.click(tab, "love_select_btn");
		LoveHelpScreenActivity screen = Harness.next();
		check(screen, "m_radiobutton");
		check(screen, "hotest_radiobutton");
		Harness.click(screen, "sure_btn");
		back(screen, tab);
		assertEquals(1, tiles(tab, "All_waterfall_container"));

		Harness.click(tab, "love_select_btn");
		screen = Harness.next();
		// Reopening the screen shows the choices last confirmed, so the filter is kept between
		// visits.
		assertTrue(((RadioButton) Harness.view(screen, "hotest_radiobutton")).isChecked());
		assertTrue(((RadioButton) Harness.view(screen, "m_radiobutton")).isChecked());
		check(screen, "dao_btn2");
		// A search of only spaces is refused with a toast, and the screen stays open.
		Harness.type(screen, "love_sift_edit", "  ");
		Harness.click(screen, "love_search_btn");
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		Harness.type(screen, "love_sift_edit", "女孩1");
		Harness.click(screen, "love_search_btn");
		back(screen, tab);
		assertEquals(2, tiles(tab, "All_waterfall_container"));
	}

	/** A's message "我见过她" to B about B's new request "白衣女孩". */
	private LoveHelpArea.Chat sawHer(String a, String b) {
		// Seeds a one-message thread from A to B without going through the greeting screens. Each
		// msgs entry is {sender number, text, time in seconds}, and the tests count entries to
		// tell whether a reply was sent.
		LoveHelpArea.Chat chat = new LoveHelpArea.Chat();
		chat.id = "1";
		chat.post = post(area, b, "1", "白衣女孩", "2").id;
		chat.from = a;
		chat.to = b;
		chat.point = "0";
		chat.msgs.add(new String[] { a, "我见过她", String.valueOf(System.currentTimeMillis() / 1000) });
		area.threads.add(chat);
		return chat;
	}

	/**
	 * B adopts A's message: the first press confirms it, and the second only toasts that it was
	 * adopted already. A reply of spaces leaves the thread at one message. A then sees the thread,
	 * with B named, under the sent-message list.
	 */
	@Test
	public void adoptingAMessageCountsOnceAndBlankRepliesAreNotSent() {
		String a = user(server, "a");
		String b = user(server, "b");
		LoveHelpArea.Chat chat = sawHer(a, b);

		Harness.signIn(server, b);
		LoveHelpTeamMainActivity team = Harness.launch(LoveHelpTeamMainActivity.class);
		check(team, "tab_love_message");
		((AdapterView<?>) Harness.view(team, "love_message_get_listview")).performItemClick(null, 1, 1);
		LoveHelpMessageDetailActivity detail = Harness.next();
		assertEquals("采纳TA", ((TextView) Harness.view(detail, "message_set_btn")).getText().toString());
		Harness.click(detail, "message_set_btn");
		assertEquals("采纳成功", ShadowToast.getTextOfLatestToast());
		Harness.click(detail, "message_set_btn");
		assertEquals("已经采纳过了", ShadowToast.getTextOfLatestToast());
		Harness.type(detail, "love_message_detail_edit", "   ");
		Harness.click(detail, "love_message_detail_send");
		assertEquals(1, chat.msgs.size());

		Harness.signIn(server, a);
		team = Harness.launch(LoveHelpTeamMainActivity.class);
		check(team, "tab_love_message");
		check(team, "love_message_send");
		assertTrue(Harness.texts(team).contains("@b"));
	}

	/**
	 * From a post's detail, chatting first asks for a review. love_message opens a review box, an
	 * empty review is refused with a toast, and a written one is stored on the server. Only after
	 * that does love_message start XmppFormClient.
	 */
	@Test
	public void chattingNeedsAReviewFirst() {
		String a = user(server, "a");
		String b = user(server, "b");
		LoveHelpArea.Post post = post(area, a, "1", "白衣女孩", "2");
		Harness.signIn(server, b);
		LoveHelpTeamDetailActivity detail = Harness.launch(new Intent(RuntimeEnvironment.getApplication(),
				LoveHelpTeamDetailActivity.class).putExtra("id", post.id).putExtra("number", a).putExtra("code", "1"));
		Harness.click(detail, "love_message");
		Harness.click(detail, "sure_bth");
		assertEquals("请填写 评论", ShadowToast.getTextOfLatestToast());
		Harness.click(detail, "love_message");
		Harness.type(detail, "edit_tect", "你好");
		Harness.click(detail, "sure_bth");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("你好", area.reviews.get(0).content);
		Harness.click(detail, "love_message");
		// The chat screen is started on the application, so the check reads the application's
		// queue of started activities and not the detail's.
		assertEquals(XmppFormClient.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A second post is added while the write screen is open, and that screen finishes with result
	 * code 20101. The personal list then shows both posts, so that result reloads the whole
	 * publish list even though the praise sub-list was selected.
	 */
	@Test
	public void writingFromThePraiseTabReloadsAllOwnPosts() {
		String a = user(server, "a");
		post(area, a, "2", "求扶", "1");
		Harness.signIn(server, a);
		LoveHelpTeamMainActivity team = Harness.launch(LoveHelpTeamMainActivity.class);
		check(team, "tab_love_personal");
		check(team, "love_mine_praise_btn");
		Harness.click(team, "love_greatlove_btn");
		Activity write = Harness.next();
		post(area, a, "1", "追爱", "2");
		write.setResult(20101);
		write.finish();
		back(write, team);
		assertEquals(2, tiles(team, "publish_waterfall_container"));
	}

	@Test
	public void pullingAnEmptyMessageListShowsNewMessages() {
		String a = user(server, "a");
		String b = user(server, "b");
		Harness.signIn(server, b);
		LoveHelpTeamMainActivity team = Harness.launch(LoveHelpTeamMainActivity.class);
		check(team, "tab_love_message");
		sawHer(a, b);
		pull(Harness.view(team, "love_message_get_listview"));
		Harness.settle();
		assertTrue(Harness.texts(team).contains("@a"));
	}

	/**
	 * fullData "0" marks the signed-in user's profile as incomplete. Tapping the poster's photo
	 * must then show the love_pop_ok prompt.
	 */
	@Test
	public void tappingThePortraitWithAnIncompleteProfileAsksToCompleteIt() {
		String a = user(server, "a");
		LoveHelpArea.Post post = post(area, a, "1", "白衣女孩", "2");
		Harness.signIn(server, user(server, "b"));
		MelvoVikApplication.mPrefs.edit().putString("fullData", "0").commit();
		LoveHelpTeamDetailActivity detail = Harness.launch(new Intent(RuntimeEnvironment.getApplication(),
				LoveHelpTeamDetailActivity.class).putExtra("id", post.id).putExtra("number", a).putExtra("code", "1"));
		Harness.click(detail, "photo");
		assertTrue(Harness.view(detail, "love_pop_ok").isShown());
	}

	/**
	 * The post is removed from the area before it is opened, so the detail loads a post that no
	 * longer exists. Opening B's own post first leaves LoveChat at "1". Even so, for the removed
	 * post neither chat nor comment starts a screen, and a like shows exactly one toast.
	 */
	@Test
	public void aRemovedPostAnswersAPraiseAndOpensNoChatOrComment() {
		String a = user(server, "a");
		String b = user(server, "b");
		LoveHelpArea.Post own = post(area, b, "1", "自己的帖", "1");
		LoveHelpArea.Post post = post(area, a, "1", "白衣女孩", "2");
		area.posts.remove(post);
		Harness.signIn(server, b);
		// one's own post allows a chat, and that stays for the next post opened
		Harness.launch(new Intent(RuntimeEnvironment.getApplication(), LoveHelpTeamDetailActivity.class)
				.putExtra("id", own.id).putExtra("number", b).putExtra("code", "1"));
		LoveHelpTeamDetailActivity detail = Harness.launch(new Intent(RuntimeEnvironment.getApplication(),
				LoveHelpTeamDetailActivity.class).putExtra("id", post.id).putExtra("number", a).putExtra("code", "1"));
		int shown = Harness.toasts().size();
		Harness.click(detail, "love_praise");
		assertEquals(shown + 1, Harness.toasts().size());
		assertEquals("该信息已被删除", ShadowToast.getTextOfLatestToast());
		assertEquals("1", MelvoVikApplication.mPrefs.getString("LoveChat", ""));
		Harness.click(detail, "love_message");
		Harness.click(detail, "love_commit");
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/**
	 * Clicking without settle leaves the personal-list load and the review-list load running
	 * together, and finishInBackground completes them before settle delivers the results. Each
	 * list must get its own rows: B's two reviews and B's one post.
	 */
	@Test
	public void switchingPersonalListsWhileLoadingKeepsEachListsOwnRows() {
		String a = user(server, "a");
		String b = user(server, "b");
		post(area, b, "2", "求扶", "1");
		for (int i = 0; i < 2; i++) {
			LoveHelpArea.Review review = new LoveHelpArea.Review();
			review.id = String.valueOf(i + 1);
			review.post = post(area, a, "1", "追爱" + i, "2").id;
			review.number = b;
			review.content = "加油";
			review.parentId = "";
			area.reviews.add(review);
		}
		Harness.signIn(server, b);
		LoveHelpTeamMainActivity team = Harness.launch(LoveHelpTeamMainActivity.class);
		Harness.view(team, "tab_love_personal").performClick();
		Harness.view(team, "love_mine_review_btn").performClick();
		Harness.finishInBackground();
		Harness.settle();
		assertEquals(2, tiles(team, "commit_waterfall_container"));
		assertEquals(1, tiles(team, "publish_waterfall_container"));
	}

	/**
	 * The pull starts a ZhuiAi refresh, and the tab switch starts a QiuFen load before that
	 * refresh ends. Once both finish, each container holds only its own type: one pursuit and two
	 * seeking posts.
	 */
	@Test
	public void switchingTeamTabsWhileRefreshingKeepsEachTabsOwnPosts() {
		String a = user(server, "a");
		post(area, a, "1", "追爱", "2");
		post(area, a, "2", "求扶", "1");
		post(area, a, "2", "求扶二", "1");
		Harness.signIn(server, user(server, "b"));
		LoveHelpTeamMainActivity team = Harness.launch(LoveHelpTeamMainActivity.class);
		pull(Harness.view(team, "trymyRV_ZhuiAi"));
		Harness.view(team, "love_QiuFen_btn").performClick();
		Harness.finishInBackground();
		Harness.settle();
		assertEquals(2, tiles(team, "QiuFen_waterfall_container"));
		assertEquals(1, tiles(team, "ZhuiAi_waterfall_container"));
	}
}
