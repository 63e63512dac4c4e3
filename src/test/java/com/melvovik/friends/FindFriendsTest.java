/*
 * Exercises the ways of finding members against the stub server. These are the condition screen's
 * tabs for profile fields, number and birthday, the phone book read through a stub contacts
 * provider, search among one's fans, paged results and the suggested-people list. Each test sets
 * users and follows on the server and signs in. It then drives the screens through Harness and
 * checks rows, shown layouts, texts, toasts and started intents.
 */
package com.melvovik.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.fengxin.AddFriendResultActivity;
import com.melvovik.fengxin.AddFriendsConditionActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.MessageFriendActivity;
import com.melvovik.fengxin.SearchFriendActivity;
import com.melvovik.fengxin.SearchFriendResult;
import com.melvovik.start.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding members: by profile fields, by number or nickname, from the phone book, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest extends FriendsBase {

	/** Taps the navigation tab i of the condition screen. */
	static void tab(AddFriendsConditionActivity screen, int i) {
		// The scroll view's first child holds the tabs in order, so i picks a tab by position.
		// Settling lets the tab switch finish.
		HorizontalScrollView nav = Harness.view(screen, "horizontal_scrollview");
		((ViewGroup) nav.getChildAt(0)).getChildAt(i).performClick();
		Harness.settle();
	}

	/** What the picker screen hands back for a condition row. */
	static void pick(AddFriendsConditionActivity screen, String code, String content, String parameter) {
		// Takes the intent the screen started for a result, and this consumes it, so each call
		// must follow a tap that started the picker. The reply uses result code 10002 and carries
		// the three extras as given.
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(request, 10002,
				new Intent().putExtra("code", code).putExtra("content", content).putExtra("parameter", parameter));
		Harness.settle();
	}

	@Test
	public void conditionsNumberAndBirthdayFindTheMembersThatMatch() {
		user(b).put("gender", "L");
		user(b).put("birthday", "1990-05-09");
		user(c).put("gender", "M");
		user(c).put("description", "喜欢爬山");
		Harness.signIn(server, a);
		// a's own birthday is set equal to b's. The third tab's search below expects exactly one
		// row.
		MelvoVikApplication.mPrefs.edit().putString("birthday", "1990-05-09").commit();
		AddFriendsConditionActivity screen = fromPopup(friendsTab(), "search_term");
		tapItem(screen, "basic_list", 0);
		// Picks the female gender with parameter L, which matches b's gender but not c's, so the
		// result grid shows only b.
		pick(screen, "0", "女", "L");
		assertTrue(Harness.texts(screen).contains("女"));
		Harness.click(screen, "s_btn1");
		SearchFriendResult result = Harness.next();
		assertEquals(1, rows(result, "r_gridview"));
		assertEquals("b", ((TextView) ((ViewGroup) Harness.view(result, "r_gridview")).getChildAt(0).findViewById(
				result.getResources().getIdentifier("user_name", "id", result.getPackageName()))).getText().toString());

		tab(screen, 1);
		assertTrue(shown(screen, "layout2"));
		Harness.type(screen, "number_find", "nobody");
		Harness.click(screen, "s_btn2");
		result = Harness.next();
		assertEquals("该用户不存在", lastToast());
		assertTrue(shown(result, "layout2"));
		Harness.type(screen, "number_find", "c");
		Harness.click(screen, "s_btn2");
		result = Harness.next();
		assertTrue(shown(result, "layout"));
		assertTrue(Harness.texts(result).contains("喜欢爬山"));

		tab(screen, 3);
		Harness.click(screen, "s_btn3");
		result = Harness.next();
		assertEquals(1, rows(result, "r_gridview"));
	}

	@Test
	public void searchAmongFriendsFindsAFanWhenNoFollowIsGrouped() {
		server.follows(c).add(a);
		Harness.signIn(server, a);
		FragmentActivity tab = friendsTab();
		check(tab, "friend_fans");
		assertTrue(Harness.texts(tab).contains("c"));
		Harness.click(tab, "search_edit");
		animate();
		SearchFriendActivity search = Harness.next();
		Harness.type(search, "search_edit", "c");
		assertFalse(shown(search, "no_search"));
		assertEquals(1, rows(search, "search_friend_listview"));
	}

	@Test
	public void searchResultsComePageByPage() {
		// Nine more members push the results past a first page of ten, so a second page brings one
		// more row.
		for (int i = 0; i < 9; i++) {
			add("m" + i);
		}
		Harness.signIn(server, a);
		// Every filter extra is empty, so no field narrows the search.
		AddFriendResultActivity screen = launch(AddFriendResultActivity.class, "gender", "", "Star", "", "Blood", "",
				"cityText", "", "agetext", "");
		View footer = Harness.view(screen, "footer_progress");
		footer = (View) footer.getParent();
		// the rows, the pull header and the footer
		assertEquals(10 + 2, rows(screen, "commit_listview"));
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		Harness.settle();
		// After the second page adds one row, the footer hides, and a further click yields only
		// the no-more toast.
		assertEquals(11 + 2, rows(screen, "commit_listview"));
		assertFalse(Harness.texts(screen).contains("a"));
		assertEquals(View.GONE, footer.getVisibility());
		footer.performClick();
		assertEquals("没有更多了", lastToast());
	}

	/** The phone book, as the contacts provider gives it. */
	public static class Contacts extends ContentProvider {
		/**
		 * Ignores the uri, selection, arguments and order, and returns two fixed rows in the
		 * caller's projection. Each row holds seven values, so MatrixCursor.addRow throws
		 * IllegalArgumentException unless the projection has exactly seven columns in this order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Bob's number has spaces, while b's stored phone has none. The test expects the list
			// to show the number without spaces and to tie it to b.
			cursor.addRow(new Object[] { 1, "Bob", "138 0000 0002", "Bob", 1, 0, "bob" });
			cursor.addRow(new Object[] { 2, "Zed", "13900000009", "Zed", 2, 0, "zed" });
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void phoneBookShowsWhichContactsAreMembers() {
		// Registered under the contacts authority so that the app's contact queries reach this
		// stub.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		user(b).put("phone", "13800000002");
		Harness.signIn(server, a);
		AddFriendsConditionActivity screen = fromPopup(friendsTab(), "search_term");
		tab(screen, 2);
		assertTrue(shown(screen, "kai_layout"));
		Harness.click(screen, "kai_btn");
		// Harness.until keeps running the main looper, for up to twenty seconds, until the contact
		// list is shown.
		assertTrue(Harness.until(() -> shown(screen, "contact_list")));
		assertTrue(Harness.texts(screen).containsAll(java.util.Arrays.asList("B", "Bob", "13800000002", "Z", "Zed")));
		ViewGroup list = Harness.view(screen, "contact_list");
		View zed = list.getChildAt(1).findViewById(screen.getResources().getIdentifier("contact_user_btn", "id", screen.getPackageName()));
		// Zed's number belongs to no member, so his row hides the button that Bob's row shows.
		assertEquals(View.GONE, zed.getVisibility());
		list.getChildAt(0).findViewById(zed.getId()).performClick();
		assertEquals(b, started().getStringExtra("number"));
		Harness.type(screen, "sift_edit", "Ze");
		assertEquals(1, rows(screen, "contact_list"));
		assertTrue(MelvoVikApplication.mPrefs.getBoolean("OpenContact", false));
	}

	@Test
	public void suggestionsLeaveOutOneselfAndThoseFollowed() {
		// a follows c and b follows a, so b is the one row left once a and c are left out.
		server.follows(a).add(c);
		server.follows(b).add(a);
		Harness.signIn(server, a);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageFriendActivity.class)
				.putExtra("data", new MelvovikApi(RuntimeEnvironment.getApplication(), null).imguide())
				.putExtra("title", "可能感兴趣的人");
		MessageFriendActivity screen = Harness.launch(intent);
		assertEquals(1, rows(screen, "commit_listview"));
		assertTrue(Harness.texts(screen).containsAll(java.util.Arrays.asList("可能感兴趣的人", "b")));
		tapItem(screen, "commit_listview", 0);
		assertEquals(b, started().getStringExtra("touserName"));
	}
}
