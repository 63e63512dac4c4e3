package com.melvovik.yunmiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.YunMiaoMainActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.StubServer;
import com.melvovik.stub.YunmiaoArea;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Cloud letters and postcards: write on a paper, the lists, detail, reviews, search, remove. */
@RunWith(RobolectricTestRunner.class)
public class YunmiaoTest {
	private StubServer server;
	private YunmiaoArea area;
	private String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(YunmiaoArea.class);
		a = (String) server.addUser("anna@b.c", "secret1").get("number");
		b = (String) server.addUser("bert@b.c", "secret2").get("number");
		MelvoVikApplication.loginsend = false;
		ShadowEnvironment.setExternalStorageState("mounted");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Picks a picture from the gallery the screen opens after the given button, and hands it back. */
	static void pickPicture(Activity screen, String button) throws Exception {
		Harness.click(screen, button);
		Harness.click(screen, "garrely");
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File picture = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Harness.settle();
	}

	/** Taps a radio button (which takes no click listener of its own). */
	static void tap(Activity screen, String id) {
		Harness.view(screen, id).performClick();
		Harness.settle();
	}

	/** Taps a row of the list in the dialog the screen shows. */
	static void choose(Activity screen, int row) {
		((ListView) Harness.view(screen, "list_lv")).performItemClick(null, row, row);
		Harness.settle();
	}

	/** The waterfall item of a column container whose "to" line reads the text. */
	static View item(Activity screen, String container, String to) {
		ViewGroup columns = Harness.view(screen, container);
		for (int c = 0; c < columns.getChildCount(); c++) {
			ViewGroup column = (ViewGroup) columns.getChildAt(c);
			for (int i = 0; i < column.getChildCount(); i++) {
				View item = column.getChildAt(i);
				if (((TextView) item.findViewById(com.melvovik.fengxin.R.id.could_item_to_text)).getText().toString().equals(to)) {
					return item;
				}
			}
		}
		return null;
	}

	/** Hands the screen the result of the screen it started. */
	static void back(Activity from, Activity started) {
		shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		Harness.settle();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void writeLetterAndPostcardListDetailReviewSearchRemove() throws Exception {
		Harness.signIn(server, a);
		YunMiaoMainActivity main = Harness.launch(YunMiaoMainActivity.class);
		tap(main, "mycenter");
		Harness.click(main, "writemew");
		Activity select = Harness.next();
		((AdapterView<?>) Harness.view(select, "sys_gridview")).performItemClick(null, 0, 0);
		choose(select, 1);
		Activity write = Harness.next();
		Harness.type(write, "mew_name", "小明");
		Harness.type(write, "mew_content", "今天的云很好看");
		pickPicture(write, "uploadpic");
		Harness.click(write, "write_letter_sumit");
		choose(write, 1);
		assertTrue(write.isFinishing());
		Harness.click(select, "post_card");
		((AdapterView<?>) Harness.view(select, "post_sys_gridview")).performItemClick(null, 0, 0);
		choose(select, 1);
		Activity postcard = Harness.next();
		Harness.type(postcard, "postcard_titile", "小红");
		Harness.type(postcard, "postcard_content", "海边的明信片");
		Harness.click(postcard, "sumit_btn");
		choose(postcard, 1);
		assertTrue(postcard.isFinishing());
		assertEquals(2, area.items.size());
		Map<String, Object> letter = area.items.values().iterator().next();
		assertEquals(Arrays.asList("4", "1", "小明", "2", "0"), Arrays.asList(letter.get("type"), letter.get("lid"), letter.get("title"),
				letter.get("object"), letter.get("anonymousFlag")));
		String letterId = ((List<String>) letter.get("pages")).get(0);
		assertTrue(server.uploads.containsKey(area.pages.get(letterId).get("img")));

		main = Harness.launch(YunMiaoMainActivity.class);
		assertTrue(Harness.texts(main).containsAll(Arrays.asList("TO 小明", "今天的云很好看", "TO 小红", "海边的明信片", "TO小明", "TO小红")));
		item(main, "publish_waterfall_container", "TO小明").performClick();
		Activity detail = Harness.next();
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("anna", "To:小明", "今天的云很好看", "赞 0", "评论 0")));
		assertEquals(Color.rgb(250, 240, 230), ((ColorDrawable) Harness.view(detail, "letter_listview").getBackground()).getColor());

		Harness.signIn(server, b);
		main = Harness.launch(YunMiaoMainActivity.class);
		item(main, "new_waterfall_container", "TO 小明").performClick();
		Activity other = Harness.next();
		assertTrue(Harness.texts(other).containsAll(Arrays.asList("anna", "TO: 小明", "今天的云很好看")));
		Harness.click(other, "review_layout");
		Activity commit = Harness.next();
		Harness.type(commit, "shuruscad", "写得真好");
		Harness.click(commit, "commit_public_btn");
		assertTrue(Harness.texts(commit).contains("写得真好"));

		Harness.click(main, "yunmiao_search_btn");
		Activity search = Harness.next();
		Harness.type(search, "cloud_search_edit", "云很");
		Harness.click(search, "cloud_search_btn");
		back(main, search);
		assertTrue(Harness.texts(main).contains("TO 小明"));
		assertFalse(Harness.texts(main).contains("TO 小红"));

		Harness.signIn(server, a);
		main = Harness.launch(YunMiaoMainActivity.class);
		item(main, "publish_waterfall_container", "TO小明").performClick();
		detail = Harness.next();
		assertTrue(Harness.texts(detail).contains("评论 1"));
		Harness.click(detail, "review_layout");
		assertTrue(Harness.texts(Harness.next()).containsAll(Arrays.asList("bert", "写得真好")));
		Harness.click(detail, "yundate_delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		back(main, detail);
		assertFalse(Harness.texts(main).contains("TO小明"));
		assertEquals(1, area.items.size());
		assertFalse(Harness.texts(Harness.launch(YunMiaoMainActivity.class)).contains("TO 小明"));
	}
}
