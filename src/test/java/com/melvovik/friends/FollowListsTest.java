/*
 * Checks the fans list, the follows list and the bulk follow screen against the stub server's
 * follow sets. It covers following back one by one, all at once and by sex, unfollowing with a
 * confirmation, paging fans by pulling up, and saving a remark. Tests that follow or unfollow
 * first log the app into XMPP and set its login flag.
 */
package com.melvovik.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvovik.fengxin.EditTextActivity;
import com.melvovik.fengxin.InfoContactActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PersonalFollowActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.ProfileArea;
import com.melvovik.xmpp.XmppTool;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Follows and fans: one's lists with their follow buttons, and following several at once. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest extends FriendsBase {

	/**
	 * Closes the XMPP connection after each test, so that a logged-in connection does not carry
	 * into the next test.
	 */
	@After
	public void hangUp() {
		XmppTool.closeConnection();
	}

	/** The follow button of row i (after the pull header). */
	static TextView button(PersonalFollowActivity screen, int i) {
		ViewGroup list = Harness.view(screen, "follow_listview");
		// Child 0 of the list is the pull header, so row i is child i + 1.
		return (TextView) list.getChildAt(i + 1).findViewById(
				screen.getResources().getIdentifier("user_g_btn", "id", screen.getPackageName()));
	}

	@Test
	public void fansAreFollowedBackAndFollowsDropped() throws Exception {
		server.follows(b).add(a);
		server.follows(c).add(a);
		server.follows(a).add(c);
		Harness.signIn(server, a);
		// Logs the app's shared connection in as a and sets the flag the app reads as a finished
		// XMPP login.
		XmppTool.getConnection().login(a, "pw", "test");
		MelvoVikApplication.XMPPloginsend = true;

		PersonalFollowActivity fans = launch(PersonalFollowActivity.class, "type", "1", "number", a, "title", "我的粉丝");
		assertTrue(Harness.texts(fans).containsAll(Arrays.asList("我的粉丝", "b", "(" + b + ")", "c")));
		// b is a fan not yet followed back, and c is already followed, and this sets each button's
		// text.
		assertEquals("关注", button(fans, 0).getText().toString());
		assertEquals("取消关注", button(fans, 1).getText().toString());
		Harness.click(fans, "guanzhu_all");
		assertEquals("取消关注", button(fans, 0).getText().toString());
		// Set equality ignores order, so this only checks that a now follows both.
		assertEquals(new LinkedHashSet<String>(Arrays.asList(c, b)), server.follows(a));

		PersonalFollowActivity follows = launch(PersonalFollowActivity.class, "type", "2", "number", a, "title", "我的关注");
		assertEquals(View.GONE, Harness.view(follows, "guanzhu_all").getVisibility());
		button(follows, 0).performClick();
		// Unfollowing asks first. The positive button confirms, and settling lets the request and
		// the list refresh finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals("已取消关注", lastToast());
		assertEquals(new LinkedHashSet<String>(Arrays.asList(b)), server.follows(a));
		assertFalse(Harness.texts(follows).contains("c"));
	}

	@Test
	public void twoFansFollowedBackInQuickSuccessionAreBothFollowed() throws Exception {
		server.follows(b).add(a);
		server.follows(c).add(a);
		Harness.signIn(server, a);
		XmppTool.getConnection().login(a, "pw", "test");
		MelvoVikApplication.XMPPloginsend = true;
		PersonalFollowActivity fans = launch(PersonalFollowActivity.class, "type", "1", "number", a, "title", "我的粉丝");
		assertEquals("关注", button(fans, 0).getText().toString());
		assertEquals("关注", button(fans, 1).getText().toString());
		// Both clicks come before any settling, so both follow tasks queue on Harness's single
		// background thread and each must be applied.
		button(fans, 0).performClick();
		button(fans, 1).performClick();
		Harness.settle();
		assertEquals(new LinkedHashSet<String>(Arrays.asList(b, c)), server.follows(a));
		assertEquals("取消关注", button(fans, 0).getText().toString());
		assertEquals("取消关注", button(fans, 1).getText().toString());
	}

	@Test
	public void pullingUpShowsEveryFanOfTheNextPage() {
		for (int i = 0; i < 20; i++) {
			server.follows(add("f" + i)).add(a);
		}
		Harness.signIn(server, a);
		InfoContactActivity screen = launch(InfoContactActivity.class, "type", "2");
		// The first page shows 18 of the 20 fans.
		assertEquals(18, rows(screen, "all_gridview"));
		View pull = Harness.view(screen, "a_refresh");
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Each event comes 100 ms after the last, at x 10. The down is at y 2000, and the move
			// and up are at y 1000, an upward drag of 1000 pixels.
			pull.onTouchEvent(MotionEvent.obtain(t, t + i * 100, actions[i], 10, i == 0 ? 2000 : 1000, 0));
		}
		Harness.settle();
		assertEquals(20, rows(screen, "all_gridview"));
	}

	@Test
	public void fansPickedBySexAreFollowedTogether() {
		server.follows(b).add(a);
		server.follows(c).add(a);
		user(b).put("gender", "L");
		user(c).put("gender", "M");
		Harness.signIn(server, a);
		InfoContactActivity screen = launch(InfoContactActivity.class, "type", "2");
		assertTrue(Harness.texts(screen).containsAll(Arrays.asList("我的粉丝", "b", "c")));
		Harness.click(screen, "add");
		// Adding with nobody selected only toasts.
		assertEquals("没有选中要关注的人", lastToast());
		check(screen, "man_btn");
		// The men filter leaves only c, whose gender is M.
		assertEquals(1, rows(screen, "m_gridview"));
		Harness.click(screen, "com");
		assertTrue(shown(screen, "add_layout"));
		Harness.click(screen, "select_all");
		Harness.click(screen, "add");
		assertEquals("成功关注1人", lastToast());
		assertEquals(new LinkedHashSet<String>(Arrays.asList(c)), server.follows(a));
		check(screen, "all_btn");
		Harness.click(screen, "select_all");
		Harness.click(screen, "add");
		// Selecting all fans follows one more, since c is already followed, and a's follows reach
		// two.
		assertEquals("成功关注1人", lastToast());
		assertEquals(2, server.follows(a).size());
	}

	@Test
	public void remarkWithSpacesAndAmpersandIsSavedWhole() {
		server.follows(a).add(b);
		Harness.signIn(server, a);
		EditTextActivity remark = launch(EditTextActivity.class, "number", b, "remarkName", "", "title", "备注");
		// Spaces, an ampersand and a hash must reach the stored remark unchanged.
		Harness.type(remark, "edit_remark", "Bo & Co #1");
		Harness.click(remark, "next_action");
		assertEquals("Bo & Co #1", server.area(ProfileArea.class).remark(a, b));
	}
}
