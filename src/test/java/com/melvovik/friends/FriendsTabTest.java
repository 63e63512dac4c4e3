/*
 * Drives the friends tab and the screens reached from it against the stub server. It covers
 * follows listed by group and fans, searching them, and making, filling and deleting groups. It
 * also covers finding a member by number, with suggestions as the fallback, and reordering when a
 * follow comes online over a live XMPP server. Group state is checked through area's groups and
 * grouped maps.
 */
package com.melvovik.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.melvovik.fengxin.AddFriendsNumberActivity;
import com.melvovik.fengxin.AddFriendsNumberResultActivity;
import com.melvovik.fengxin.FenZuActivity;
import com.melvovik.fengxin.FenZuManageActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.SearchFriendActivity;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.start.Harness;
import com.melvovik.xmpp.XmppTool;

import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The friends tab: follows by group, fans, search in them, groups, adding by number. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest extends FriendsBase {

	@Test
	public void tabListsFollowsByGroupAndFansAndSearchesThem() {
		server.follows(a).add(b);
		server.follows(c).add(a);
		Harness.signIn(server, a);
		FragmentActivity tab = friendsTab();
		// Item 1 of the group list expands the default follows group. That group lists b with its
		// count, while the fan c stays out.
		tapItem(tab, "friend_xlistview", 1);
		assertTrue(Harness.texts(tab).containsAll(Arrays.asList("我的关注", "1", "b")));
		assertFalse(Harness.texts(tab).contains("c"));

		check(tab, "friend_fans");
		assertTrue(shown(tab, "friend_listview"));
		assertEquals(1, rows(tab, "friend_listview"));
		assertTrue(Harness.texts(tab).contains("c"));

		Harness.click(tab, "search_edit");
		animate();
		SearchFriendActivity search = Harness.next();
		Harness.type(search, "search_edit", "c");
		assertEquals(1, rows(search, "search_friend_listview"));
		Harness.type(search, "search_edit", "zz");
		assertTrue(shown(search, "no_search"));
		Harness.type(search, "search_edit", "");
		assertFalse(shown(search, "layout1"));
		search.onBackPressed();
		// Going back from search hands the tab result code 20132.
		assertEquals(20132, shadowOf(search).getResultCode());
	}

	@Test
	public void aFollowComingOnlineMovesToTheTopOfItsGroup() throws Exception {
		server.follows(a).add(b);
		server.follows(a).add(c);
		Harness.signIn(server, a);
		ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("fengxin.xmpp.host", "127.0.0.1"),
				Integer.parseInt(System.getProperty("fengxin.xmpp.port", "5222")), XmppTool.SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSendPresence(false);
		XMPPConnection phone = new XMPPConnection(config);
		try {
			phone.connect();
			phone.login(c, "pw", "phone");
			phone.getRoster();
			MelvoVikApplication.getInstance().loginXmpp();
			// Harness.until runs the main looper until the app's login flag is set or twenty
			// seconds pass.
			assertTrue(Harness.until(() -> MelvoVikApplication.XMPPloginsend));
			XmppTool.con.getRoster().createEntry(c + "@" + XmppTool.SERVICE_NAME, "c", null);
			FragmentActivity tab = friendsTab();
			tapItem(tab, "friend_xlistview", 1);
			// While both are offline, b is listed above c, and c's available presence must move c
			// above b.
			assertTrue(Harness.texts(tab).indexOf("b") < Harness.texts(tab).indexOf("c"));
			phone.sendPacket(new Presence(Presence.Type.available));
			assertTrue(Harness.until(() -> Harness.texts(tab).indexOf("c") < Harness.texts(tab).indexOf("b")));
		} finally {
			phone.disconnect();
			XmppTool.closeConnection();
		}
	}

	@Test
	public void groupsAreMadeJoinedAndDeleted() {
		server.follows(a).add(b);
		Harness.signIn(server, a);
		FragmentActivity tab = friendsTab();
		FenZuManageActivity manage = fromPopup(tab, "group_manage");
		// Peeks at the request the tab made for the manage screen without consuming it, so its
		// result can be fed back later.
		Intent request = shadowOf(tab).peekNextStartedActivityForResult().intent;
		Harness.click(manage, "layout1");
		Harness.click(manage, "sure_bth");
		assertEquals("新分组名称不能为空！", lastToast());
		Harness.type(manage, "group_text", "同学");
		Harness.click(manage, "sure_bth");
		assertEquals(1, rows(manage, "listview"));
		Harness.click(manage, "layout1");
		// The leading space is ignored when names are compared, so this counts as the existing
		// group.
		Harness.type(manage, "group_text", " 同学");
		Harness.click(manage, "sure_bth");
		assertEquals("组名已经存在！", lastToast());
		Harness.click(manage, "cancle_bth");
		assertEquals(1, area.groups.get(a).size());

		// a member's profile offers the groups; only a member one follows can be moved
		FenZuActivity move = launch(FenZuActivity.class, "number", c, "groupId", "");
		// c is not followed, so tapping a group leaves the screen open. For b the move succeeds
		// and the screen finishes.
		tapItem(move, "listview", 0);
		assertFalse(move.isFinishing());
		move = launch(FenZuActivity.class, "number", b, "groupId", "");
		tapItem(move, "listview", 0);
		assertEquals("已移至同学", lastToast());
		assertTrue(move.isFinishing());

		// Back on the manage screen sets its result, and that result is handed to the tab by hand
		// so the tab's list shows the new group.
		manage.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(tab).receiveResult(request, shadowOf(manage).getResultCode(), null);
		Harness.settle();
		tapItem(tab, "friend_xlistview", 2);
		List<String> texts = Harness.texts(tab);
		// The new group follows the default one: the default group with 0 members, then the new
		// group with 1, holding b.
		assertEquals(Arrays.asList("我的关注", "0", "同学", "1", "b"), texts.subList(texts.indexOf("我的关注"), texts.indexOf("b") + 1));

		manage = fromPopup(tab, "group_manage");
		tapItem(manage, "listview", 0);
		// Deleting asks for confirmation. Afterwards the group is gone, and b is no longer
		// assigned to any group.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals(0, rows(manage, "listview"));
		assertTrue(area.groups.get(a).isEmpty());
		assertFalse(area.grouped.get(a).containsKey(b));
	}

	@Test
	public void findByNumberOpensTheProfileOrSuggestsPeople() {
		Harness.signIn(server, a);
		AddFriendsNumberActivity find = fromPopup(friendsTab(), "searh_number");
		Harness.click(find, "search_friend");
		// An empty query only toasts.
		assertEquals("请输入内容", lastToast());
		Harness.type(find, "search_edit", b);
		Harness.click(find, "search_friend");
		Intent profile = started();
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(b, profile.getStringExtra("number"));
		assertTrue(find.isFinishing());

		// no such member: people one may know, but not oneself nor whom one follows
		server.follows(a).add(c);
		find = launch(AddFriendsNumberActivity.class);
		Harness.type(find, "search_edit", "nobody");
		Harness.click(find, "search_friend");
		AddFriendsNumberResultActivity more = Harness.next();
		assertEquals(1, rows(more, "intest_friend_gridview"));
		tapItem(more, "intest_friend_gridview", 0);
		assertEquals(b, started().getStringExtra("number"));
	}
}
