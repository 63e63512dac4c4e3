/*
 * Tests the confession feature end to end against the stub server: publishing with a picture,
 * listing on the tab's first pager page, the detail screen, messages, collecting, filtering, and
 * the answer check for hidden letters. Users switch with Harness.signIn between steps, and each
 * screen is rebuilt afterwards so that it loads the server's new state. Letters made by the letter
 * helper go straight into area.letters, while published letters go through the screens. Private
 * helpers wrap the tab host, the first grid page, the edit-screen round trip and the gallery pick.
 */
package com.melvovik.biaobai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvovik.data.GetLetterListData;
import com.melvovik.fengxin.BiaobaiDetialActivity;
import com.melvovik.fengxin.BiaobaiLiuYanActivity;
import com.melvovik.fengxin.BiaobaiPublishActivity;
import com.melvovik.fengxin.BiaobaiPublishOkActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunmiaoCommitActivity;
import com.melvovik.fragment.TabBiaoBaiFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.BiaobaiArea;
import com.melvovik.ui.adapter.TabBiaobaiGridviewAdapter;
import com.melvovik.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/** Confessions: publish with a picture, the tab's list, detail, messages and collect. */
@RunWith(RobolectricTestRunner.class)
public class BiaobaiTest {
	private StubServer server;
	private BiaobaiArea area;
	/**
	 * Account numbers of the two users added in setUp.
	 */
	private String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(BiaobaiArea.class);
		a = (String) server.addUser("anna@b.c", "secret1").get("number");
		b = (String) server.addUser("bert@b.c", "secret2").get("number");
		ShadowEnvironment.setExternalStorageState("mounted");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The tab as MainTabActivity holds it, in a plain host activity. */
	private FragmentActivity tab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabBiaoBaiFragment()).commit();
		// Runs the commit now, so the fragment's views exist before settle and before the tests'
		// checks.
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.settle();
		return host;
	}

	private GridView firstPage(Activity tab) {
		ViewPager pager = Harness.view(tab, "viewpager");
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			// Children are matched by the adapter's page number, not by child index; each child
			// must be a GridView with a TabBiaobaiGridviewAdapter or the casts fail.
			if (((TabBiaobaiGridviewAdapter) grid.getAdapter()).getPage() == 0) {
				return grid;
			}
		}
		throw new AssertionError("no first page");
	}

	/** Taps a row of the screen's basic_list, writes the text in the edit screen and hands it back. */
	private void edit(Activity from, int row, String text) {
		ListView list = Harness.view(from, "basic_list");
		// The row index is passed as both position and id.
		list.performItemClick(null, row, row);
		Activity edit = Harness.next();
		Harness.type(edit, "edit", text);
		Harness.click(edit, "sure_btn");
		// Hands the edit screen's result to the caller as a reply to the edit screen's own intent,
		// since Robolectric does not route results between activities.
		shadowOf(from).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		Harness.settle();
	}

	/** Picks a picture from the gallery the screen opens and hands it back. */
	private void pickPicture(Activity publish) throws Exception {
		Harness.click(publish, "love_add_photo_btn");
		Harness.click(publish, "garrely");
		// Choosing the gallery must have started a GET_CONTENT intent, which is checked before the
		// result is delivered.
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// A 40 by 30 JPEG at quality 90 is written to a temp file and returned as the result data
		// through its file URI.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Harness.settle();
	}

	/** A letter set up directly on the server, as if published earlier. */
	private String letter(String number, String title, String open, String answer) {
		Map<String, Object> l = new HashMap<String, Object>();
		// Ids count up from 100 with the letters already stored: the first helper letter gets 100,
		// the second 101.
		String id = String.valueOf(100 + area.letters.size());
		l.put("letterId", id);
		l.put("memberId", number);
		l.put("title", title);
		l.put("contentTitle", title + "的标题");
		l.put("content", title + "的内容");
		// The image is stored on the server so that the cover and the detail image have a file to
		// load.
		l.put("img", server.store("a.jpg", new byte[] { 1 }));
		l.put("anonymousFlag", "0");
		// open is "1" for a public letter and "2" for a hidden one, as the sift test's filters
		// show.
		l.put("open", open);
		l.put("question", "我们在哪认识");
		l.put("answer", answer);
		l.put("time", "1400000000");
		// A mutable list, so tests can add messages after the letter is stored.
		l.put("messages", new ArrayList<Map<String, Object>>());
		area.letters.put(id, l);
		return id;
	}

	private TabBiaobaiGridviewAdapter firstPageOf(Activity tab) {
		return (TabBiaobaiGridviewAdapter) firstPage(tab).getAdapter();
	}

	private static String titleAt(TabBiaobaiGridviewAdapter page, int i) {
		return ((GetLetterListData) page.getItem(i)).getTitle();
	}

	@Test
	public void publishListDetailMessageAndCollect() throws Exception {
		// An older letter from b, so the list holds two letters after publishing.
		letter(b, "旧的表白", "1", "");
		Harness.signIn(server, a);
		FragmentActivity tab = tab();
		Harness.click(tab, "write_btn");
		BiaobaiPublishActivity publish = Harness.next();
		// Rows 1 to 3 of the publish list set the name, title and content that the detail screen
		// later shows.
		edit(publish, 1, "小红");
		edit(publish, 2, "我喜欢你");
		edit(publish, 3, "从第一次见面就喜欢你");
		int stored = server.uploads.size();
		pickPicture(publish);
		// Picking the picture uploads it at once, adding one entry to server.uploads.
		assertEquals(stored + 1, server.uploads.size());
		Harness.click(publish, "next_btn");
		BiaobaiPublishOkActivity ok = Harness.next();
		Harness.view(ok, "open").performClick();
		Harness.click(ok, "sumit_btn");
		assertEquals(2, area.letters.size());
		// A letter published through the screens is stored under id 70000.
		Map<String, Object> letter = area.letters.get("70000");
		assertEquals(a, letter.get("memberId"));
		assertEquals("1", letter.get("open"));
		assertTrue(server.uploads.containsKey(letter.get("img")));

		Harness.signIn(server, b);
		tab = tab();
		assertEquals(2, firstPageOf(tab).getCount());
		// The new letter comes first on page 0, ahead of the older one.
		assertEquals("小红", titleAt(firstPageOf(tab), 0));
		final ImageView cover = (ImageView) firstPage(tab).getChildAt(0).findViewById(R.id.biao_img);
		// Covers load in the background, so the test waits until the cell holds a BitmapDrawable.
		assertTrue(Harness.until(() -> cover.getDrawable() instanceof BitmapDrawable));
		firstPage(tab).performItemClick(null, 0, 0);
		BiaobaiDetialActivity detail = Harness.next();
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("小红", "我喜欢你", "从第一次见面就喜欢你", "anna")));
		final ImageView image = Harness.view(detail, "image");
		// The detail image starts as an AsyncDrawable; the wait ends once it is replaced.
		assertTrue(Harness.until(() -> !image.getDrawable().getClass().getSimpleName().equals("AsyncDrawable")));
		Harness.click(detail, "liuyan_btn");
		BiaobaiLiuYanActivity liuyan = Harness.next();
		Harness.click(liuyan, "write_btn");
		YunmiaoCommitActivity commit = Harness.next();
		Harness.type(commit, "shuruscad", "你们很般配");
		// b posts a public message through the write screen of the message list.
		Harness.click(commit, "commit_public_btn");

		Harness.signIn(server, a);
		firstPage(tab()).performItemClick(null, 0, 0);
		detail = Harness.next();
		// Back as a, the detail shows the message count, b's nickname and the message text.
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("留言（ 1 ）", "bert", "你们很般配")));
		Harness.click(detail, "get_btn");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The collect set for the letter holds exactly a.
		assertEquals(Collections.singleton(a), area.collects.get("70000"));
	}

	@Test
	public void publishRefusesEmptyFieldsAndHiddenLettersNeedQuestionAndAnswer() throws Exception {
		Harness.signIn(server, a);
		BiaobaiPublishActivity publish = Harness.launch(BiaobaiPublishActivity.class);
		Harness.click(publish, "next_btn");
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		edit(publish, 1, "小红");
		edit(publish, 2, "我喜欢你");
		// Content made only of spaces is refused just like empty content.
		edit(publish, 3, "   ");
		Harness.click(publish, "next_btn");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		edit(publish, 3, "从第一次见面就喜欢你");
		Harness.click(publish, "next_btn");
		assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
		// Refused input starts no next screen.
		assertNull(Harness.next());
		((ListView) Harness.view(publish, "basic_list")).performItemClick(null, 0, 0);
		// Row 0 opened a dialog; confirming it makes the row show "是" and saves the letter with
		// anonymousFlag "1", as checked at the end.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertTrue(Harness.texts(publish).contains("是"));
		pickPicture(publish);
		Harness.click(publish, "next_btn");

		BiaobaiPublishOkActivity ok = Harness.next();
		Harness.view(ok, "hide").performClick();
		Harness.click(ok, "sumit_btn");
		// A hidden letter without a question and an answer is refused, and nothing reaches the
		// server.
		assertEquals("隐藏的表白要设置问题和答案", ShadowToast.getTextOfLatestToast());
		assertTrue(area.letters.isEmpty());
		// On the submit screen, rows 0 and 1 take the question and the answer.
		edit(ok, 0, "我们在哪认识");
		edit(ok, 1, "图书馆");
		Harness.click(ok, "sumit_btn");
		Map<String, Object> letter = area.letters.get("70000");
		// open "2" marks the letter hidden, and anonymousFlag "1" comes from the confirmed row 0.
		assertEquals(Arrays.asList("2", "1", "我们在哪认识", "图书馆", "从第一次见面就喜欢你"), Arrays.asList(letter.get("open"),
				letter.get("anonymousFlag"), letter.get("question"), letter.get("answer"), letter.get("content")));
	}

	@Test
	public void siftByTypeAndHiddenLettersAskTheirAnswer() {
		letter(a, "公开的", "1", "");
		String hidden = letter(a, "隐藏的", "2", "图书馆");
		Harness.signIn(server, b);
		FragmentActivity tab = tab();
		assertEquals(2, firstPageOf(tab).getCount());
		Harness.click(tab, "sift_btn");
		// sift_btn opens the filter choice; open keeps only the public letter, and hide keeps only
		// the hidden one.
		Harness.click(tab, "open");
		assertEquals(1, firstPageOf(tab).getCount());
		assertEquals("公开的", titleAt(firstPageOf(tab), 0));
		Harness.click(tab, "sift_btn");
		Harness.click(tab, "hide");
		assertEquals(1, firstPageOf(tab).getCount());
		assertEquals("隐藏的", titleAt(firstPageOf(tab), 0));

		firstPage(tab).performItemClick(null, 0, 0);
		// Tapping a hidden letter asks its question in a dialog on the tab instead of opening the
		// detail.
		assertTrue(Harness.texts(tab).contains("我们在哪认识"));
		Harness.type(tab, "group_text", "食堂");
		Harness.click(tab, "sure_bth");
		// A wrong answer shows a toast and opens nothing.
		assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
		assertNull(Harness.next());
		// The stored answer is 图书馆; only its first two characters are typed here, and the test
		// expects the detail screen to open with this letter's id.
		Harness.type(tab, "group_text", "图书");
		Harness.click(tab, "sure_bth");
		BiaobaiDetialActivity detail = Harness.next();
		assertTrue(Harness.texts(detail).contains("隐藏的的内容"));
		assertEquals(hidden, detail.getIntent().getStringExtra("letterId"));
	}

	private static Map<String, Object> message(String content) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("nickName", "bert");
		m.put("portrait", "");
		m.put("content", content);
		m.put("time", "1400000000");
		return m;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void detailShowsTwoMessagesTheListAllAndCollectCountsOnce() {
		String id = letter(a, "小红", "1", "");
		List<Map<String, Object>> messages = (List<Map<String, Object>>) area.letters.get(id).get("messages");
		// Three messages on the letter, numbered 1 to 3 in the order they were added.
		for (int i = 1; i <= 3; i++) {
			messages.add(message("留言" + i));
		}
		Harness.signIn(server, b);
		BiaobaiDetialActivity detail = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), BiaobaiDetialActivity.class).putExtra("letterId", id));
		List<String> texts = Harness.texts(detail);
		// The detail shows the total of three but only the last two messages, 留言3 and 留言2; the
		// texts serve as the failure message.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("留言（ 3 ）", "留言3", "留言2")));
		assertFalse(texts.contains("留言1"));
		Harness.click(detail, "get_btn");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Harness.click(detail, "get_btn");
		// A second collect is refused, and the collect set still holds b once.
		assertEquals("您已经收藏过了", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singleton(b), area.collects.get(id));

		Harness.click(detail, "liuyan_btn");
		BiaobaiLiuYanActivity liuyan = Harness.next();
		// The full message list shows all three messages, with the count written without spaces.
		assertTrue(Harness.texts(liuyan).containsAll(Arrays.asList("留言（3）", "留言3", "留言2", "留言1")));
		// A fourth message is added on the server after the list has loaded; the drag below must
		// bring it in.
		messages.add(message("留言4"));
		ListView list = Harness.view(liuyan, "liuyan_listview");
		long t = SystemClock.uptimeMillis();
		// Down at y 10, then moves to 20 and 2000, then up at 2000: a drag of 1990 pixels down the
		// list at x 100, with 10 ms between events.
		int[] ys = { 10, 20, 2000, 2000 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
		Harness.settle();
		// After the pull, the list holds 留言4, so the drag reloaded the messages from the server.
		assertTrue(Harness.texts(liuyan).toString(), Harness.texts(liuyan).contains("留言4"));
	}
}
