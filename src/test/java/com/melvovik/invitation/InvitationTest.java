/*
 * Drives the dinner invitation screens end to end against a stub server in which a and b follow
 * each other, a is signed in and the city preference is 广州市. Pickers are opened through
 * Harness.next, and back replays a finished picker's result into the screen that started it, so
 * clicks and back calls must unwind in the reverse order of opening. Invitations that should
 * already exist are written straight into the InvitationArea by invite. Assertions read both the
 * views and area.invites, whose per-invitee status strings the answer buttons change.
 */
package com.melvovik.invitation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.fengxin.InvitationMainActivity;
import com.melvovik.fengxin.InvitationSeleteFriendsAcyivity;
import com.melvovik.fengxin.InvitationSeleteRestaurantAcyivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.start.Harness;
import com.melvovik.stub.InvitationArea;
import com.melvovik.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Dinner invitations: invite a friend to a restaurant, sent and received lists, answers. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {
	/**
	 * Recreated for every test in setUp and stopped in tearDown, so no invitations or users carry
	 * over between tests.
	 */
	private StubServer server;
	private InvitationArea area;
	/**
	 * Member numbers, as returned by the server when each user is added.
	 */
	private String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(InvitationArea.class);
		// addUser returns the new user's record; its "number" entry is the id used in follows,
		// sign-in and invitations.
		a = (String) server.addUser("anna@b.c", "secret1").get("number");
		b = (String) server.addUser("bert@b.c", "secret2").get("number");
		// The follows go both ways, so b appears as a's friend in the pickers, and a as b's.
		server.follows(a).add(b);
		server.follows(b).add(a);
		Harness.signIn(server, a);
		// The restaurant screens use this city; restaurantTypesAndAnUnknownCity shows that a city
		// the server does not know gives a toast instead of a list.
		MelvoVikApplication.mPrefs.edit().putString("city", "广州市").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Hands the result the picker finished with back to the screen that started it. */
	private static void back(Activity to, Activity picker) {
		// Checked first so the result read below is the one the picker finished with.
		assertTrue(picker.isFinishing());
		// The picker's own start intent is passed because Robolectric matches it against the
		// activities started for result to find the request code; any other intent would not be
		// delivered.
		shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		Harness.settle();
	}

	private static String text(Activity activity, String id) {
		// Cast fails with ClassCastException if the id names a view that is not a TextView.
		return ((TextView) Harness.view(activity, id)).getText().toString();
	}

	/** The texts of a list's rows, as shown. */
	private static List<String> rows(Activity activity, String id) {
		List<String> texts = new ArrayList<String>();
		// Collects depth first, so texts come out in the order the views are laid out, row by row.
		collect(Harness.view(activity, id), texts);
		return texts;
	}

	private static void collect(View v, List<String> into) {
		// Empty TextViews are skipped, so blank labels never appear in the lists the tests
		// compare.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			into.add(((TextView) v).getText().toString());
		}
		// For a leaf view the instanceof test fails at once and the loop runs zero times.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), into);
		}
	}

	private static void tap(Activity activity, String list, int row) {
		((ListView) Harness.view(activity, list)).performItemClick(null, row, row);
		Harness.settle();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
	}

	/** Drags a wheel up by a few items, as a finger does. */
	private static void drag(View wheel) {
		// One upward stroke of 200 px (y 300 to 100) over 200 ms; how many items that turns
		// depends on the wheel's item height.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/** An invitation from A to B, as if sent earlier, for tomorrow. */
	private InvitationArea.Invite invite(String merchantId) {
		InvitationArea.Invite invite = new InvitationArea.Invite();
		// Ids count up from the list size: the first invite gets "1", the second "2".
		invite.inviteId = String.valueOf(area.invites.size() + 1);
		invite.master = a;
		invite.merchantId = merchantId;
		// Seconds, not milliseconds, one day (86400 s) ahead, so the time is always later than
		// now.
		invite.time = String.valueOf(System.currentTimeMillis() / 1000 + 86400);
		invite.tel = "13800000000";
		// "0" is the waiting status; the answer tests expect "5" after accepting and "6" after
		// refusing.
		invite.invitees.put(b, "0");
		area.invites.add(invite);
		return invite;
	}

	@Test
	public void inviteAFriendToARestaurantFoundByArea() {
		InvitationMainActivity main = Harness.launch(InvitationMainActivity.class);
		Harness.click(main, "tab_invite");
		Harness.click(main, "add_fri_layout");
		Activity friends = Harness.next();
		// Only bert is a friend of a, so the list has exactly one row.
		assertEquals(Arrays.asList("bert"), rows(friends, "friend_listview"));
		Harness.click(friends, "invitation_selectfrinend_ok");
		back(main, friends);
		assertEquals("bert", text(main, "friend_name"));

		Harness.click(main, "add_res_layout");
		Activity restaurants = Harness.next();
		assertTrue(rows(restaurants, "restaurant_listview").containsAll(Arrays.asList("粤香楼", "越秀茶餐厅")));
		Harness.click(restaurants, "handle");
		Activity sift = Harness.next();
		Harness.click(sift, "where");
		confirm();
		// Confirming without turning any wheel leaves the area preset by the city preference.
		assertEquals("广东-广州市-天河区", text(sift, "where"));
		Harness.type(sift, "per_price", "100");
		Harness.click(sift, "sift_sure_btn");
		Activity found = Harness.next();
		// With 100 as the price, one restaurant is found; its row shows name, address, kind, price
		// label, price, fans label and fan count, in that order.
		assertEquals(Arrays.asList("粤香楼", "天河路1号", "中餐", "人均￥", "80", "粉丝", "12"), rows(found, "restaurant_listview"));
		tap(found, "restaurant_listview", 0);
		// The pickers unwind innermost first: found into sift, sift into restaurants, restaurants
		// into main.
		back(sift, found);
		back(restaurants, sift);
		back(main, restaurants);
		assertEquals("粤香楼", text(main, "merchant_name"));

		Harness.click(main, "date_time");
		// The day wheel must be moved: confirming at its first place gives a time that has already
		// passed and is refused (see sendingWithoutFriendRestaurantOrLaterTimeIsRefused).
		drag(Harness.view(main, "time_selete_day"));
		confirm();
		Harness.type(main, "link_tel", "13800000000");
		Harness.click(main, "invite_submit");
		assertEquals("邀请已发送", Harness.toasts().get(0));
		InvitationArea.Invite sent = area.invites.get(0);
		assertEquals(a, sent.master);
		assertEquals("501", sent.merchantId);
		assertEquals("13800000000", sent.tel);
		assertEquals("0", sent.invitees.get(b));
		// sent.time is in seconds, so it is multiplied by 1000 before formatting; only the start
		// of the field is compared, without zero padding on hour or minute.
		assertTrue(text(main, "date_time").startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd H:m")
				.format(Long.parseLong(sent.time) * 1000)));
	}

	@Test
	public void theInviteeAcceptsAndTheSenderSeesItAccepted() {
		invite("501");
		Harness.signIn(server, b);
		InvitationMainActivity main = Harness.launch(InvitationMainActivity.class);
		List<String> received = rows(main, "invition_listview");
		// b's received row shows the sender's name, number and waiting status.
		assertTrue(received.containsAll(Arrays.asList("anna", a, "等待回应")));
		tap(main, "invition_listview", 0);
		Activity detail = Harness.next();
		assertEquals("粤香楼", text(detail, "restaurant_name"));
		assertEquals("天河路1号", text(detail, "address"));
		// The accepted count is "0" before b answers and "1" when a opens the same invitation
		// afterwards.
		assertEquals("0", text(detail, "invite_num"));
		Harness.click(detail, "handle");
		Harness.click(detail, "agree_and_add");
		assertTrue(detail.isFinishing());
		// Accepting sets b's status on the stored invitation to "5" and closes the detail.
		assertEquals("5", area.invites.get(0).invitees.get(b));

		Harness.signIn(server, a);
		main = Harness.launch(InvitationMainActivity.class);
		Harness.click(main, "tab_invitation_sent");
		assertTrue(rows(main, "invition_sent_listview").containsAll(Arrays.asList("bert", "已同意")));
		tap(main, "invition_sent_listview", 0);
		detail = Harness.next();
		assertEquals("粤香楼", text(detail, "restaurant_name"));
		assertEquals("1", text(detail, "invite_num"));
	}

	@Test
	public void declineCancelAndTheStatusFilters() {
		invite("501");
		invite("504");
		Harness.signIn(server, b);
		InvitationMainActivity main = Harness.launch(InvitationMainActivity.class);
		// Row 0 is the later invitation (merchant 504, 海淀小馆), so the refusal lands on
		// area.invites.get(1).
		tap(main, "invition_listview", 0);
		Activity detail = Harness.next();
		assertEquals("海淀小馆", text(detail, "restaurant_name"));
		Harness.click(detail, "handle");
		Harness.click(detail, "refuse_invite");
		assertTrue(detail.isFinishing());
		assertEquals("6", area.invites.get(1).invitees.get(b));

		tap(main, "invition_listview", 1);
		detail = Harness.next();
		Harness.click(detail, "handle");
		// This button leaves the detail open and the first invitation's status at "0".
		Harness.click(detail, "refuse_and_oninvite");
		assertFalse(detail.isFinishing());
		assertEquals("0", area.invites.get(0).invitees.get(b));

		Harness.click(main, "revice_refuse");
		// Each filter reloads the received list: refused shows one row, agreed none, and all shows
		// both in list order.
		assertEquals(Arrays.asList("已拒绝"), filterStatuses(rows(main, "invition_listview")));
		Harness.click(main, "revice_agree");
		assertEquals(0, ((ListView) Harness.view(main, "invition_listview")).getCount());
		Harness.click(main, "revice_all");
		assertEquals(Arrays.asList("已拒绝", "等待回应"), filterStatuses(rows(main, "invition_listview")));
	}

	@Test
	public void moreTabSwitchesAreKeptForTheNextVisit() {
		InvitationMainActivity main = Harness.launch(InvitationMainActivity.class);
		Harness.click(main, "tab_invitation_more");
		Harness.click(main, "intivation_switch");
		Harness.click(main, "intivation_switch_stranger");
		Harness.click(main, "intivation_switch_friend");
		Harness.click(main, "intivation_switch_stranger");
		// A second launch of the activity, so the states must come from storage, not from the
		// first activity's views.
		main = Harness.launch(InvitationMainActivity.class);
		Harness.click(main, "tab_invitation_more");
		assertTrue(Harness.<CompoundButton> view(main, "intivation_switch").isChecked());
		assertFalse(Harness.<CompoundButton> view(main, "intivation_switch_stranger").isChecked());
		assertTrue(Harness.<CompoundButton> view(main, "intivation_switch_friend").isChecked());
		assertFalse(Harness.<CompoundButton> view(main, "intivation_switch_opposite_sex").isChecked());
	}

	/**
	 * Keeps only the three status strings, in order, so names and numbers in the rows do not
	 * affect the comparison.
	 */
	private static List<String> filterStatuses(List<String> texts) {
		List<String> statuses = new ArrayList<String>();
		for (String t : texts) {
			if (t.equals("已同意") || t.equals("已拒绝") || t.equals("等待回应")) {
				statuses.add(t);
			}
		}
		return statuses;
	}

	@Test
	public void sendingWithoutFriendRestaurantOrLaterTimeIsRefused() {
		InvitationMainActivity main = Harness.launch(InvitationMainActivity.class);
		Harness.click(main, "tab_invite");
		Harness.click(main, "invite_submit");
		assertEquals("请选择要邀请的好友", Harness.toasts().get(0));

		Harness.click(main, "add_fri_layout");
		Activity friends = Harness.next();
		Harness.click(friends, "invitation_selectfrinend_ok");
		back(main, friends);
		Harness.click(main, "invite_submit");
		assertEquals("请选择餐厅", Harness.toasts().get(1));

		// today at 0:00, the wheels' first place, is already past
		Harness.click(main, "date_time");
		confirm();
		assertEquals("时间必须大于当前时间", Harness.toasts().get(2));
		// The refused time leaves the field empty, and nothing reaches the server.
		assertEquals("", text(main, "date_time"));
		assertEquals(0, area.invites.size());
	}

	@Test
	public void restaurantTypesAndAnUnknownCity() {
		MelvoVikApplication.mPrefs.edit().putString("city", "拉萨市").commit();
		Harness.launch(InvitationSeleteRestaurantAcyivity.class);
		// 拉萨市 is a city the server has no id for, so the screen shows a toast instead of loading
		// restaurants.
		assertEquals("无城市id", Harness.toasts().get(0));

		MelvoVikApplication.mPrefs.edit().putString("city", "广州市").commit();
		Activity restaurants = Harness.launch(InvitationSeleteRestaurantAcyivity.class);
		Harness.click(restaurants, "western");
		// The western type has a single restaurant; buffet has none.
		assertEquals("珠江西餐厅", rows(restaurants, "restaurant_listview").get(0));
		assertEquals(1, ((ListView) Harness.view(restaurants, "restaurant_listview")).getCount());
		Harness.click(restaurants, "buffet");
		assertEquals(0, ((ListView) Harness.view(restaurants, "restaurant_listview")).getCount());
		// With the server stopped, the chinese list can only come from what the screen kept at
		// launch.
		server.stop();
		// the first type's list is kept from the first load
		Harness.click(restaurants, "chinese");
		assertEquals(2, ((ListView) Harness.view(restaurants, "restaurant_listview")).getCount());
		// Row 1 of the chinese list is merchant 503; the picker returns its id under "MerchantId"
		// with result code 10003.
		tap(restaurants, "restaurant_listview", 1);
		assertEquals("503", shadowOf(restaurants).getResultIntent().getStringExtra("MerchantId"));
		assertEquals(10003, shadowOf(restaurants).getResultCode());
	}

	@Test
	public void pickFromFollowsOrFansOrByNumber() {
		String c = (String) server.addUser("cora@b.c", "secret3").get("number");
		String d = (String) server.addUser("dora@b.c", "secret4").get("number");
		// c is followed by a only (follow list) and d follows a only (fans list), while b is on
		// both, as the next two checks expect.
		server.follows(a).add(c);
		server.follows(d).add(a);
		Activity friends = Harness.launch(InvitationSeleteFriendsAcyivity.class);
		Harness.click(friends, "follow_layout");
		Harness.click(friends, "fans_layout");
		assertEquals(Arrays.asList("bert", "cora"), rows(friends, "follow_listview"));
		assertEquals(Arrays.asList("bert", "dora"), rows(friends, "fans_listview"));
		// Row 1 of the follow list is cora, whose number and name become the result.
		tap(friends, "follow_listview", 1);
		Harness.click(friends, "invitation_selectfrinend_ok");
		Intent picked = shadowOf(friends).getResultIntent();
		assertEquals(c, picked.getStringExtra("number"));
		assertEquals("cora", picked.getStringExtra("Name"));

		friends = Harness.launch(InvitationSeleteFriendsAcyivity.class);
		Harness.click(friends, "add_friend");
		Activity add = Harness.next();
		Harness.click(add, "invite_choice");
		// Choosing before searching and searching for an unknown number each give a toast.
		assertEquals("请先输入号码查找", Harness.toasts().get(0));
		Harness.type(add, "invite_edit", "123");
		Harness.click(add, "invite_btn");
		assertEquals("该用户不存在", Harness.toasts().get(1));
		// A member's number finds that member by name.
		Harness.type(add, "invite_edit", d);
		Harness.click(add, "invite_btn");
		assertEquals("dora", text(add, "search_result_name"));
		Harness.click(add, "invite_choice");
		// Choosing from the search screen makes the friend picker finish too, passing d's number
		// on.
		back(friends, add);
		assertTrue(friends.isFinishing());
		assertEquals(d, shadowOf(friends).getResultIntent().getStringExtra("number"));
	}
}
