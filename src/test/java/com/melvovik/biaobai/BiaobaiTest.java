package com.melvovik.biaobai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvovik.data.GetLetterListData;
import com.melvovik.fengxin.BiaobaiDetialActivity;
import com.melvovik.fengxin.BiaobaiLiuYanActivity;
import com.melvovik.fengxin.BiaobaiPublishActivity;
import com.melvovik.fengxin.BiaobaiPublishOkActivity;
import com.melvovik.fengxin.MelvoVikApplication;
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
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Confessions: publish with a picture, the tab's list, detail, messages and collect. */
@RunWith(RobolectricTestRunner.class)
public class BiaobaiTest {
	private StubServer server;
	private BiaobaiArea area;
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
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.settle();
		return host;
	}

	private GridView firstPage(Activity tab) {
		ViewPager pager = Harness.view(tab, "viewpager");
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i);
			if (((TabBiaobaiGridviewAdapter) grid.getAdapter()).getPage() == 0) {
				return grid;
			}
		}
		throw new AssertionError("no first page");
	}

	/** Taps a row of the screen's basic_list, writes the text in the edit screen and hands it back. */
	private void edit(Activity from, int row, String text) {
		ListView list = Harness.view(from, "basic_list");
		list.performItemClick(null, row, row);
		Activity edit = Harness.next();
		Harness.type(edit, "edit", text);
		Harness.click(edit, "sure_btn");
		shadowOf(from).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		Harness.settle();
	}

	/** Picks a picture from the gallery the screen opens and hands it back. */
	private void pickPicture(Activity publish) throws Exception {
		Harness.click(publish, "love_add_photo_btn");
		Harness.click(publish, "garrely");
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Harness.settle();
	}

	/** A letter set up directly on the server, as if published earlier. */
	private String letter(String number, String title, String open, String answer) {
		Map<String, Object> l = new HashMap<String, Object>();
		String id = String.valueOf(100 + area.letters.size());
		l.put("letterId", id);
		l.put("memberId", number);
		l.put("title", title);
		l.put("contentTitle", title + "的标题");
		l.put("content", title + "的内容");
		l.put("img", server.store("a.jpg", new byte[] { 1 }));
		l.put("anonymousFlag", "0");
		l.put("open", open);
		l.put("question", "我们在哪认识");
		l.put("answer", answer);
		l.put("time", "1400000000");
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
		letter(b, "旧的表白", "1", "");
		Harness.signIn(server, a);
		FragmentActivity tab = tab();
		Harness.click(tab, "write_btn");
		BiaobaiPublishActivity publish = Harness.next();
		edit(publish, 1, "小红");
		edit(publish, 2, "我喜欢你");
		edit(publish, 3, "从第一次见面就喜欢你");
		pickPicture(publish);
		assertEquals(2, server.uploads.size());
		Harness.click(publish, "next_btn");
		BiaobaiPublishOkActivity ok = Harness.next();
		Harness.view(ok, "open").performClick();
		Harness.click(ok, "sumit_btn");
		assertEquals(2, area.letters.size());
		Map<String, Object> letter = area.letters.get("70000");
		assertEquals(a, letter.get("memberId"));
		assertEquals("1", letter.get("open"));
		assertTrue(server.uploads.containsKey(letter.get("img")));

		Harness.signIn(server, b);
		tab = tab();
		assertEquals(2, firstPageOf(tab).getCount());
		assertEquals("小红", titleAt(firstPageOf(tab), 0));
		firstPage(tab).performItemClick(null, 0, 0);
		BiaobaiDetialActivity detail = Harness.next();
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("小红", "我喜欢你", "从第一次见面就喜欢你", "anna")));
		final ImageView image = Harness.view(detail, "image");
		assertTrue(Harness.until(() -> !image.getDrawable().getClass().getSimpleName().equals("AsyncDrawable")));
		Harness.click(detail, "liuyan_btn");
		BiaobaiLiuYanActivity liuyan = Harness.next();
		Harness.click(liuyan, "write_btn");
		YunmiaoCommitActivity commit = Harness.next();
		Harness.type(commit, "shuruscad", "你们很般配");
		Harness.click(commit, "commit_public_btn");

		Harness.signIn(server, a);
		firstPage(tab()).performItemClick(null, 0, 0);
		detail = Harness.next();
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("留言（ 1 ）", "bert", "你们很般配")));
		Harness.click(detail, "get_btn");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singleton(a), area.collects.get("70000"));
	}
}
