/*
 * Drives the cloud letter and postcard screens under Robolectric against an in-process StubServer,
 * checking both what each screen shows and what the server's YunmiaoArea holds afterwards. Every
 * test gets a fresh server and two registered users from setUp, and tearDown stops whichever
 * server the field holds at the end. Tests either act through the screens or seed items directly
 * with write(), which fills area.items and area.pages the same way the server's own store is read
 * back. The helpers share a pattern: act on a view, then call Harness.settle() before reading any
 * result. The Gallery provider serves one temporary JPEG that picture() creates before handing a
 * gallery result back to a screen.
 */
package com.melvovik.yunmiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.CloudMiDetailData;
import com.melvovik.data.PaperData;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.YunMiaoMainActivity;
import com.melvovik.fengxin.YunmiaoCloundSearchActivity;
import com.melvovik.fengxin.YunmiaoCloudLetterDetialActivity;
import com.melvovik.fengxin.YunmiaoCloudPostDetialActivity;
import com.melvovik.fengxin.YunmiaoSeletePaperActivity;
import com.melvovik.fengxin.YunmiaoWriteLetterActivity;
import com.melvovik.fengxin.YunmiaoWritePostcardActivity;
import com.melvovik.fragment.SelectPostCardFragment;
import com.melvovik.fragment.YunmiaoDateFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.StubServer;
import com.melvovik.stub.YunmiaoArea;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cloud letters and postcards: write on a paper, the lists, detail, reviews, search, remove. */
@RunWith(RobolectricTestRunner.class)
public class YunmiaoTest {
	/**
	 * Replaced in setUp before each test; the failed-load test starts a new one, so tearDown stops
	 * that one instead.
	 */
	private StubServer server;
	/**
	 * The server's letter and postcard store, read directly to confirm what the screens sent.
	 */
	private YunmiaoArea area;
	/**
	 * Member numbers of the first and second registered users, used for signIn and as item
	 * authors.
	 */
	private String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(YunmiaoArea.class);
		// addUser returns the user's map, and its "number" entry is the member number the server
		// keys users by.
		a = (String) server.addUser("anna@b.c", "secret1").get("number");
		b = (String) server.addUser("bert@b.c", "secret2").get("number");
		// A static field keeps its value across tests in one JVM, so it is set again before every
		// test.
		MelvoVikApplication.loginsend = false;
		// Set before any screen starts, so each activity sees the shadowed storage state as
		// mounted.
		ShadowEnvironment.setExternalStorageState("mounted");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The gallery's pictures, as a content provider gives them: their file path and their bytes. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared by query and openFile and dereferenced by both, so picture() must set it before
		 * the provider is registered or queried.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Answers every query with the same one-column cursor, whatever the uri, projection or
			// selection, so any content uri under this authority resolves to the one picture.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Read-only access, so a screen that opens the content can read the JPEG bytes but
			// cannot change them.
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			// Always JPEG, matching the bytes picture() writes.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The screens only read from the gallery, so insert, delete and update do nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Picks a picture from the gallery the screen opens after the button and hands it back, as a
	 * file or as the gallery's content.
	 */
	static void picture(Activity screen, String button, boolean content) throws Exception {
		Harness.click(screen, button);
		// The second click picks the gallery option, and the intent it starts is captured next so
		// the result can be matched to that request.
		Harness.click(screen, "garrely");
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A new temporary file per call, so two calls in one test never share a picture.
		Gallery.picture = File.createTempFile("pick", ".jpg");
		FileOutputStream out = new FileOutputStream(Gallery.picture);
		// A 40x30 blank bitmap, compressed at quality 90, is enough to give the screen a real JPEG
		// to decode and upload.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// content=true exercises the content-uri path through query/openFile; false hands back a
		// plain file uri to the same file.
		Uri uri = content ? Uri.parse("content://gallery/1") : Uri.fromFile(Gallery.picture);
		// receiveResult uses the captured intent to look up the request code, so the screen gets
		// the result as the answer to its own gallery request.
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		Harness.settle();
	}

	/** Taps a radio button (which takes no click listener of its own). */
	static void tap(Activity screen, String id) {
		// performClick fires the view's normal click handling, which checks a radio button even
		// though it has no listener of its own.
		Harness.view(screen, id).performClick();
		Harness.settle();
	}

	/** Taps a row of the list in the dialog the screen shows. */
	static void choose(Activity screen, int row) {
		((ListView) Harness.view(screen, "list_lv")).performItemClick(null, row, row);
		// The dialog's ListView is looked up on the screen itself, and the row index is passed as
		// both position and id.
		Harness.settle();
	}

	/** The waterfall item of a column container whose "to" line reads the text. */
	static View item(Activity screen, String container, String to) {
		ViewGroup columns = Harness.view(screen, container);
		// Scans columns left to right and each column top to bottom, returning the first match;
		// null means no item in any column shows that text.
		for (int c = 0; c < columns.getChildCount(); c++) {
			ViewGroup column = (ViewGroup) columns.getChildAt(c);
			for (int i = 0; i < column.getChildCount(); i++) {
				View item = column.getChildAt(i);
				// The exact text matters: the publish list shows "TO小明" while the new list shows
				// "TO 小明", so callers pass the form the container uses.
				if (((TextView) item.findViewById(com.melvovik.fengxin.R.id.could_item_to_text)).getText().toString().equals(to)) {
					return item;
				}
			}
		}
		return null;
	}

	/** Hands the screen the result of the screen it started. */
	static void back(Activity from, Activity started) {
		// Uses the started screen's own intent as the request, so the result arrives under the
		// request code the caller used when it started that screen.
		shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		Harness.settle();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void writeLetterAndPostcardListDetailReviewSearchRemove() throws Exception {
		// Signing in before launch matters, since the main screen reads who is signed in when it
		// starts.
		Harness.signIn(server, a);
		YunMiaoMainActivity main = Harness.launch(YunMiaoMainActivity.class);
		tap(main, "mycenter");
		Harness.click(main, "writemew");
		Activity select = Harness.next();
		((AdapterView<?>) Harness.view(select, "sys_gridview")).performItemClick(null, 0, 0);
		// Row 1 of the paper dialog opens the letter writing screen.
		choose(select, 1);
		Activity write = Harness.next();
		Harness.type(write, "mew_name", "小明");
		Harness.type(write, "mew_content", "今天的云很好看");
		picture(write, "uploadpic", false);
		Harness.click(write, "write_letter_sumit");
		// Row 1 of the submit dialog publishes, after which the writing screen finishes.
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
		// One letter and one postcard, both sent through the screens, are now stored.
		assertEquals(2, area.items.size());
		// The first item in the map's iteration order is taken as the letter, since it was written
		// first.
		Map<String, Object> letter = area.items.values().iterator().next();
		assertEquals(Arrays.asList("4", "1", "小明", "2", "0"), Arrays.asList(letter.get("type"), letter.get("lid"), letter.get("title"),
				letter.get("object"), letter.get("anonymousFlag")));
		// The item holds only page ids; the page maps, with content and image, live in area.pages.
		String letterId = ((List<String>) letter.get("pages")).get(0);
		// The page's img value is a key of server.uploads, so the picked picture reached the
		// server as an upload.
		assertTrue(server.uploads.containsKey(area.pages.get(letterId).get("img")));

		main = Harness.launch(YunMiaoMainActivity.class);
		// Both spellings appear because the two waterfall lists format the "to" line differently,
		// one with a space and one without.
		assertTrue(Harness.texts(main).containsAll(Arrays.asList("TO 小明", "今天的云很好看", "TO 小红", "海边的明信片", "TO小明", "TO小红")));
		item(main, "publish_waterfall_container", "TO小明").performClick();
		Activity detail = Harness.next();
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("anna", "To:小明", "今天的云很好看", "赞 0", "评论 0")));
		// The letter detail's list background must be exactly this solid colour.
		assertEquals(Color.rgb(250, 240, 230), ((ColorDrawable) Harness.view(detail, "letter_listview").getBackground()).getColor());

		// From here the second user views the first user's letter, so the other-user detail screen
		// opens.
		Harness.signIn(server, b);
		main = Harness.launch(YunMiaoMainActivity.class);
		item(main, "new_waterfall_container", "TO 小明").performClick();
		Activity other = Harness.next();
		assertTrue(Harness.texts(other).containsAll(Arrays.asList("anna", "TO: 小明", "今天的云很好看")));
		Harness.click(other, "review_layout");
		Activity commit = Harness.next();
		Harness.type(commit, "shuruscad", "写得真好");
		Harness.click(commit, "commit_public_btn");
		// The review appears on the comment screen right after commit, without reopening it.
		assertTrue(Harness.texts(commit).contains("写得真好"));

		Harness.click(main, "yunmiao_search_btn");
		Activity search = Harness.next();
		Harness.type(search, "cloud_search_edit", "云很");
		Harness.click(search, "cloud_search_btn");
		// The filter result goes back to the main screen, which reloads with the keyword "云很".
		back(main, search);
		assertTrue(Harness.texts(main).contains("TO 小明"));
		// Only the letter matches: "今天的云很好看" contains "云很", while "海边的明信片" does not.
		assertFalse(Harness.texts(main).contains("TO 小红"));

		Harness.signIn(server, a);
		main = Harness.launch(YunMiaoMainActivity.class);
		item(main, "publish_waterfall_container", "TO小明").performClick();
		detail = Harness.next();
		// The author's view now counts the single review the second user left.
		assertTrue(Harness.texts(detail).contains("评论 1"));
		Harness.click(detail, "review_layout");
		assertTrue(Harness.texts(Harness.next()).containsAll(Arrays.asList("bert", "写得真好")));
		Harness.click(detail, "yundate_delete");
		// Deletion waits for the confirm dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		// The detail's result tells the main screen to drop the item without a reload.
		back(main, detail);
		assertFalse(Harness.texts(main).contains("TO小明"));
		// Only the postcard is left after the letter is removed.
		assertEquals(1, area.items.size());
		// A fresh launch confirms the removal is on the server, not only in the old screen.
		assertFalse(Harness.texts(Harness.launch(YunMiaoMainActivity.class)).contains("TO 小明"));
	}

	/** A letter (type 4) or postcard (3) set up on the server as if written earlier, one page a content. */
	private Map<String, Object> write(String number, String type, String title, String... contents) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		// Ids grow by ten per item: the first is "100" with pages "1000", "1001", …, and the
		// fourth is "130" with page "1300".
		String id = String.valueOf(100 + area.items.size() * 10);
		List<String> pages = new ArrayList<String>();
		for (int i = 0; i < contents.length; i++) {
			Map<String, Object> page = new LinkedHashMap<String, Object>();
			// A page id is the item id followed by the page index, so the first page of item "100"
			// is "1000", which tests pass as letterId.
			page.put("letterId", id + i);
			page.put("parentId", id);
			page.put("content", contents[i]);
			page.put("img", "");
			// Every seeded item and page carries the same time, so the order among them comes from
			// insertion alone.
			page.put("time", "1400000000");
			// An empty set of member numbers who praised the page; a test adds to it to make an
			// item hot.
			page.put("favs", new HashSet<String>());
			page.put("reviews", new ArrayList<Map<String, Object>>());
			area.pages.put(id + i, page);
			pages.add(id + i);
		}
		for (String[] kv : new String[][] { { "parentId", id }, { "memberId", number }, { "type", type },
				{ "lid", "4".equals(type) ? "1" : "4" }, { "title", title }, { "object", "2" }, { "anonymousFlag", "0" }, { "time", "1400000000" } }) {
			item.put(kv[0], kv[1]);
		}
		item.put("pages", pages);
		// Stored in the server's own maps, so the screens load it like any item written earlier.
		area.items.put(id, item);
		// The same map the area holds is returned, so a later change the server makes, such as a
		// new page, shows through it.
		return item;
	}

	private static int items(Activity screen, String container) {
		ViewGroup columns = Harness.view(screen, container);
		// Counts the items in the container's first two columns; a container with fewer than two
		// columns throws.
		return ((ViewGroup) columns.getChildAt(0)).getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount();
	}

	/** Scrolls the list to its end and lifts the finger there, which asks for the next page. */
	private static void bottom(Activity screen, String refresh, String scroll) {
		// Scrolls far past any content height so the scroll view rests at its end.
		Harness.view(screen, scroll).scrollTo(0, 100000);
		long t = SystemClock.uptimeMillis();
		// An ACTION_UP with the same down and event time, at (10, 10), stands for the finger
		// lifting at the bottom.
		Harness.view(screen, refresh).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		Harness.settle();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listsPageByTenHotPutsThePraisedFirstAndEmptyListsSayNone() {
		// Nobody is signed in and the area is empty, so the new list shows its no-data layout.
		YunMiaoMainActivity main = Harness.launch(YunMiaoMainActivity.class);
		assertEquals(View.VISIBLE, Harness.view(main, "no_data_layout_5_1").getVisibility());
		assertTrue(Harness.texts(main).contains("暂无云喵"));
		tap(main, "mycenter");
		// The personal centre asks for a login first when nobody is signed in.
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		for (int i = 1; i <= 12; i++) {
			write(a, "4", "信" + i, "第" + i + "封");
		}
		((java.util.Set<String>) area.pages.get("1300").get("favs")).add(b);
		main = Harness.launch(YunMiaoMainActivity.class);
		// With 12 items and pages of 10, the first page shows the newest ten, "信12" down to "信3".
		assertEquals(10, items(main, "new_waterfall_container"));
		assertTrue(item(main, "new_waterfall_container", "TO 信12") != null);
		assertNull(item(main, "new_waterfall_container", "TO 信1"));
		bottom(main, "trymyRV", "new_waterfall_scroll");
		// The next page brings the last two, "信2" and "信1".
		assertTrue(item(main, "new_waterfall_container", "TO 信1") != null);
		bottom(main, "trymyRV", "new_waterfall_scroll");
		// A third page is asked for past the last one, so the list reports that there is nothing
		// more.
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		tap(main, "heat");
		ViewGroup first = (ViewGroup) ((ViewGroup) Harness.view(main, "hot_waterfall_container")).getChildAt(0);
		// The hot tab's top left item is "信4", the only praised item, although it is neither
		// newest nor oldest.
		assertEquals("TO 信4", ((TextView) first.getChildAt(0).findViewById(com.melvovik.fengxin.R.id.could_item_to_text)).getText().toString());
	}

	@Test
	public void praiseCountsOnceAndTheCenterListsWhatWasPraisedAndReviewed() {
		write(a, "3", "小红", "海边的明信片");
		Harness.signIn(server, b);
		YunMiaoMainActivity main = Harness.launch(YunMiaoMainActivity.class);
		item(main, "new_waterfall_container", "TO 小红").performClick();
		Activity card = Harness.next();
		assertTrue(Harness.texts(card).containsAll(Arrays.asList("anna", "TO: 小红", "海边的明信片")));
		Harness.click(card, "praise");
		// The first praise succeeds and the second is refused; the count stays at 1.
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		Harness.click(card, "praise");
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) Harness.view(card, "yunpost_praise_count")).getText().toString());

		tap(main, "mycenter");
		tap(main, "my_parse");
		assertTrue(item(main, "praise_waterfall_container", "TO小红") != null);
		tap(main, "my_commit");
		// The second user reviewed nothing, so the reviewed tab shows its no-data layout.
		assertEquals(View.VISIBLE, Harness.view(main, "no_data_layout_7_2").getVisibility());
		Harness.click(main, "help_btn");
		assertTrue(Harness.texts(Harness.next()).contains(main.getString(com.melvovik.fengxin.R.string.yunmiao_help_text)));

		Harness.signIn(server, a);
		main = Harness.launch(YunMiaoMainActivity.class);
		item(main, "publish_waterfall_container", "TO小红").performClick();
		Activity own = Harness.next();
		assertTrue(Harness.texts(own).containsAll(Arrays.asList("TO: 小红", "海边的明信片")));
		// The author's own detail shows the praise the other user gave.
		assertEquals("1", ((TextView) Harness.view(own, "praise_count")).getText().toString());
		Harness.click(own, "yunmiao_postcard_delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(area.items.isEmpty());
		// Reopening the other user's detail after removal shows the removed message and disables
		// praise.
		Activity gone = Harness.launch(card.getIntent());
		assertEquals("该篇表白已被作者删除", ShadowToast.getTextOfLatestToast());
		assertFalse(Harness.view(gone, "praise").isClickable());
	}

	@Test
	public void aRefusedRemovalKeepsThePostcardScreenOpen() {
		write(a, "3", "小红", "海边的明信片");
		Harness.signIn(server, b);
		Activity card = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), YunmiaoCloudPostDetialActivity.class)
				.putExtra("letterId", "1000"));
		Harness.click(card, "yunmiao_postcard_delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		// Only the author may delete, so the refusal keeps the screen open and the item stored.
		assertEquals("只能删除自己的云喵", ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());
		assertEquals(1, area.items.size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void writingRefusesMissingPartsAndAContinuedLetterGetsAPage() throws Exception {
		Harness.signIn(server, a);
		YunmiaoSeletePaperActivity select = Harness.launch(YunmiaoSeletePaperActivity.class);
		tap(select, "letter_online");
		// The online letter papers come from the server and include "小雨".
		assertTrue(Harness.texts(select).contains("小雨"));
		tap(select, "letter_mime");
		// The first user owns no papers yet, so the own-papers tab shows its no-data layout.
		assertEquals(View.VISIBLE, Harness.view(select, "no_data_layout_c_3").getVisibility());

		Activity write = Harness.launch(new Intent(select, YunmiaoWriteLetterActivity.class).putExtra("Thumb", "paper_sky.png")
				.putExtra("lid", "2").putExtra("rgb", "rgb(220, 235, 250)").putExtra("object", "1").putExtra("mail", ""));
		Harness.click(write, "write_letter_sumit");
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		Harness.type(write, "mew_name", "小明同学你好");
		// The title field keeps only the first four characters of the six typed.
		assertEquals("小明同学", ((TextView) Harness.view(write, "mew_name")).getText().toString());
		Harness.click(write, "write_letter_sumit");
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		Harness.type(write, "mew_content", "见字如面");
		Harness.click(write, "write_letter_sumit");
		// A new letter is checked in the order title, content, picture, and nothing reaches the
		// server until all three are present.
		assertEquals("请先添加图片", ShadowToast.getTextOfLatestToast());
		assertTrue(area.items.isEmpty());

		Activity card = Harness.launch(new Intent(select, YunmiaoWritePostcardActivity.class).putExtra("Thumb", "card_sea.png")
				.putExtra("lid", "4").putExtra("object", "2").putExtra("mail", ""));
		Harness.click(card, "sumit_btn");
		// Even after the publish choice, an empty postcard is refused and its screen stays open.
		choose(card, 1);
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());

		Map<String, Object> letter = write(a, "4", "小明", "第一页");
		// parentId names the item and letterId its first page.
		Activity detail = Harness.launch(new Intent(select, YunmiaoCloudLetterDetialActivity.class).putExtra("parentId", "100")
				.putExtra("letterId", "1000"));
		Harness.click(detail, "yundate_add_continue");
		Activity more = Harness.next();
		Harness.click(more, "write_letter_sumit");
		// Continuing a letter checks for the picture before the content, the reverse of writing a
		// new one.
		assertEquals("请上传一张图片", ShadowToast.getTextOfLatestToast());
		picture(more, "uploadpic", true);
		Harness.click(more, "write_letter_sumit");
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		Harness.type(more, "mew_content", "第二页");
		Harness.click(more, "write_letter_sumit");
		assertEquals("续写成功", ShadowToast.getTextOfLatestToast());
		// The new page is added to the item's page list, which the map returned by write() shares.
		assertEquals(2, ((List<String>) letter.get("pages")).size());
		ListView pages = Harness.view(Harness.launch(detail.getIntent()), "letter_listview");
		// A fresh detail screen loads the new page, and the list position checked for it is index
		// 2.
		assertEquals("第二页", ((CloudMiDetailData) pages.getItemAtPosition(2)).getContent());
	}

	@Test
	public void aSavedLetterStaysOffTheCloudAndShowsInTheDiary() throws Exception {
		Harness.signIn(server, a);
		Activity write = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), YunmiaoWriteLetterActivity.class)
				.putExtra("Thumb", "paper_sky.png").putExtra("lid", "2").putExtra("rgb", "rgb(220, 235, 250)").putExtra("object", "2")
				.putExtra("mail", ""));
		Harness.type(write, "mew_content", "只给自己看");
		picture(write, "uploadpic", false);
		Harness.click(write, "write_letter_sumit");
		// Row 3 of the submit dialog leads to saving instead of publishing.
		choose(write, 3);
		Harness.click(write, "yunmiao_save_btn");
		Harness.click(write, "save_to_cloud");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// A saved letter is stored with type "2" instead of "4".
		assertEquals("2", area.items.values().iterator().next().get("type"));
		assertFalse(Harness.texts(Harness.launch(YunMiaoMainActivity.class)).contains("只给自己看"));

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The diary fragment is hosted in a bare activity under android.R.id.content, and
		// executePendingTransactions builds its views before any lookup.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YunmiaoDateFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.settle();
		// No title was typed, and the diary item shows "标题" in its place.
		item(host, "diary_waterfall_container", "TO 标题").performClick();
		Activity diary = Harness.next();
		assertTrue(Harness.texts(diary).containsAll(Arrays.asList("标题", "只给自己看")));
		Harness.click(diary, "date_letter_detail_delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		// Deleting from the diary detail removes the only stored item.
		assertTrue(area.items.isEmpty());
	}

	/** The paper ids a grid of the chooser lists. */
	private static List<String> papers(Activity screen, String grid) {
		AdapterView<?> view = Harness.view(screen, grid);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++) {
			// Each row of the grid's adapter is a PaperData, read in adapter order.
			ids.add(((PaperData) view.getItemAtPosition(i)).getLetterPaperId());
		}
		return ids;
	}

	@Test
	public void postcardsThatArriveAfterATabSwitchGoToTheTabThatAskedForThem() {
		// The chooser opens while another task holds the thread; its loads run once that ends.
		CountDownLatch open = new CountDownLatch(1);
		Harness.hold(open);
		YunmiaoSeletePaperActivity select = Robolectric.buildActivity(YunmiaoSeletePaperActivity.class).setup().get();
		// Released only after the activity is set up, so its loads start late, behind the held
		// task.
		open.countDown();
		Harness.finishInBackground();
		// The system postcards have come, but the screen takes them only after the user switched tab.
		Harness.view(select, "post_card").performClick();
		// The system postcards were asked for by the system tab, and the switch to the online tab
		// must not pull them in.
		Harness.view(select, "postcard_online").performClick();
		Harness.settle();
		assertFalse(papers(select, "post_online_gridview").contains("4"));
		assertEquals(Arrays.asList("4"), papers(select, "post_sys_gridview"));
	}

	@Test
	public void aPostcardTabThatFailedToLoadShowsItsPostcardsWhenTheServerAnswersAgain() throws Exception {
		// Stopped before launch, so every load the chooser starts fails.
		server.stop();
		YunmiaoSeletePaperActivity select = Harness.launch(YunmiaoSeletePaperActivity.class);
		Harness.click(select, "post_card");
		// The failed postcard load leaves the no-data layout showing.
		assertEquals(View.VISIBLE, Harness.view(select, "no_data_layout_d_1").getVisibility());
		// A new server is stored in the field, so tearDown stops this one.
		server = StubServer.start();
		tap(select, "postcard_online");
		// Switching away and back asks for the system postcards again, and this time the server
		// answers.
		tap(select, "postcard_system");
		assertEquals(Arrays.asList("4"), papers(select, "post_sys_gridview"));
		assertEquals(View.GONE, Harness.view(select, "no_data_layout_d_1").getVisibility());
	}

	@Test
	public void theHottestOrderChosenInTheFilterIsKeptForTheList() {
		YunMiaoMainActivity main = Harness.launch(YunMiaoMainActivity.class);
		Harness.click(main, "yunmiao_search_btn");
		YunmiaoCloundSearchActivity filter = Harness.next();
		tap(filter, "hotest_radiobutton");
		Harness.click(filter, "sure_btn");
		back(main, filter);
		// The "hottest" choice is saved under "BiaobaiSort" as 2; the default of -1 would show
		// that nothing was saved.
		assertEquals(2, MelvoVikApplication.mPrefs.getInt("BiaobaiSort", -1));
	}

	@Test
	public void aDiaryLetterDeletedFromItsDetailStaysAwayWhenTheListScrollsBack() throws Exception {
		for (int i = 1; i <= 30; i++) {
			// Thirty diary letters (type "2") are enough that the diary list needs more than one
			// page.
			write(a, "2", "信" + i, "第" + i + "封");
		}
		Harness.signIn(server, a);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new YunmiaoDateFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.settle();
		item(host, "diary_waterfall_container", "TO 信28").performClick();
		Activity diary = Harness.next();
		Harness.click(diary, "date_letter_detail_delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		// The detail's result reaches the fragment's host, which removes the item from the list.
		back(host, diary);
		bottom(host, "diaryRV", "diary_waterfall_scroll");
		// Two page loads, then a scroll back to the top, rebuild the list's lower pages.
		bottom(host, "diaryRV", "diary_waterfall_scroll");
		Harness.view(host, "diary_waterfall_scroll").scrollTo(0, 0);
		Harness.settle();
		assertNull(item(host, "diary_waterfall_container", "TO 信28"));
		// "信26" still shows, so the list was not emptied; only the deleted "信28" stays away.
		assertTrue(item(host, "diary_waterfall_container", "TO 信26") != null);
	}

	@Test
	public void postcardsThatArriveAfterTheChooserWasLeftAreDropped() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment takes its host in its constructor.
		Fragment postcards = new SelectPostCardFragment(host);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, postcards).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.finishInBackground();
		// Removed before settle, so the postcard results arrive after the fragment has left.
		host.getSupportFragmentManager().beginTransaction().remove(postcards).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// There is no assertion; the test passes as long as handling those late results throws
		// nothing.
		Harness.settle();
	}
}
