/*
 * Exercises the circle screens against the stub server that PostBarSetup starts: creating a circle
 * and finding it by search, the paged newest, hot and joined lists, a member's own circles with
 * the owner's edit, and the refusals the server sends back. Each test puts zones straight into the
 * PostBarArea, signs a user in, taps through the screens, then checks both the toasts and the
 * area's state. Status "1" is what the tests treat as approved and "0" as still pending, and
 * approval is always set by hand.
 */
package com.melvovik.postbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.PostBarData;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.PostBarActivity;
import com.melvovik.fengxin.PostBarListActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.PostbarCreateBarActivity;
import com.melvovik.fragment.PostBarFragment;
import com.melvovik.fragment.TabPostBarFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.PostBarArea;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Circles: the lists, create, search, join, my circles, their detail and editing. */
@RunWith(RobolectricTestRunner.class)
public class PostBarCircleTest extends PostBarSetup {
	@Test
	public void aCreatesHikingBFindsItUnderHAndJoins() throws Exception {
		Harness.signIn(server, a);
		PostBarActivity bar = Harness.launch(PostBarActivity.class);
		Harness.click(bar, "create_btn");
		Activity create = Harness.next();
		edit(create, "postbar_create_title", "Hiking");
		edit(create, "postbar_create_content", "Walks in the hills");
		pickPicture(create, "up_photo");
		Harness.click(create, "postbar_create_btn");
		// The app reports success on its own screen, but the new circle is not yet approved on the
		// server.
		assertTrue(ShadowToast.showedToast("发布成功，等待管理员审核！"));
		assertTrue(create.isFinishing());
		// Setup adds no zones, so the only zone in the area now is the one just created.
		PostBarArea.Zone hiking = area.zones.values().iterator().next();
		assertEquals("Hiking", hiking.name);
		// The picture picked above must reach the server under the same key the zone stores as its
		// image.
		assertTrue(server.uploads.containsKey(hiking.img));
		// This approves the circle by hand, matching the circles that zone() builds.
		hiking.status = "1";

		Harness.signIn(server, b);
		bar = Harness.launch(PostBarActivity.class);
		Harness.click(bar, "bar_search_btn");
		Harness.type(bar, "bar_edit", "H");
		// the search menu's own button, beside its field
		ViewGroup menu = (ViewGroup) Harness.view(bar, "bar_edit").getParent();
		// Climbs from the field only as far as the first ancestor that holds a view with this id,
		// so the click lands on the button nearest the field and not on the one clicked earlier.
		while (menu.findViewById(R.id.bar_search_btn) == null) {
			menu = (ViewGroup) menu.getParent();
		}
		menu.findViewById(R.id.bar_search_btn).performClick();
		Harness.settle();
		Activity found = Harness.next();
		assertTrue(Harness.texts(found).contains("Hiking"));
		// Position 1 is the first data row, because position 0 is the list's header.
		tapRow((ListView) Harness.view(found, "postbar_search_listview"), 1);
		PostBarListActivity zone = Harness.next();
		assertTrue(Harness.texts(zone).contains("Hiking"));
		Harness.click(zone, "postbar_publish");
		// Publishing opens the sliding menu, and its first row is the join action.
		assertTrue(zone.getSlidingMenu().isMenuShowing());
		tapRow((ListView) Harness.view(zone, "menu_bar_listview"), 1);
		assertTrue(ShadowToast.showedToast("加入成功"));
		// The members are creator A, who was added when the circle was created, plus B, so the
		// count is 2.
		assertEquals(2, hiking.members.size());
		assertTrue(hiking.members.contains(b));
	}

	@Test
	public void theListsShowNewestHotAndJoinedCirclesPageByPage() {
		for (int i = 1; i <= 12; i++) {
			// A creates twelve circles, with ids "1" to "12".
			zone(server, "" + i, "Circle " + i, a);
		}
		// Chess is the last one added and the only one with two members, so both lists below
		// expect it at the first data row.
		zone(server, "13", "Chess", a, b);
		area.zones.get("5").status = "0";
		FragmentActivity host = host(new TabPostBarFragment());
		ListView tab = Harness.view(host, "listview");
		// The count minus 2 leaves the data rows: the header sits at 0 and the footer after the
		// last row, so a first page of 10 gives a count of 12.
		assertEquals(10, tab.getAdapter().getCount() - 2);
		tapRow(tab, 1);
		assertEquals("Chess", Harness.next().getIntent().getStringExtra("title"));

		PostBarActivity bar = Harness.launch(PostBarActivity.class);
		ListView newest = Harness.view(bar, "bar_new_listview");
		assertEquals("Chess", ((PostBarData) newest.getItemAtPosition(1)).getZoneName());
		// The footer is at index 11, just after rows 1 to 10 of the first page.
		View more = newest.getAdapter().getView(11, null, newest);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Harness.settle();
		// Thirteen circles minus the pending circle 5 leaves 12, so the second page adds only 2
		// rows.
		assertEquals(12, newest.getAdapter().getCount() - 2);
		more.performClick();
		assertTrue(ShadowToast.showedToast("没有更多了"));

		check(bar, "bar_mine_btn");
		// Nobody is signed in yet in this test, so the joined tab sends the user to login.
		assertEquals(LoginActivity.class.getName(), Harness.next().getComponentName().getClassName());
		Harness.signIn(server, b);
		bar = Harness.launch(PostBarActivity.class);
		check(bar, "bar_mine_btn");
		ListView mine = Harness.view(bar, "bar_mine_listview");
		// B belongs only to Chess, so exactly one data row is expected.
		assertEquals(1, mine.getAdapter().getCount() - 2);
		assertEquals("1", ((PostBarData) mine.getItemAtPosition(1)).getIsMember());
	}

	@Test
	public void myCirclesOpenOnceApprovedAndTheirOwnerEditsThem() {
		zone(server, "1", "Hiking", a, b);
		// Chess is created with status "0", so it is still pending.
		zone(server, "2", "Chess", a).status = "0";
		Harness.signIn(server, a);
		FragmentActivity friends = host(new PostBarFragment());
		friends.findViewById(R.id.bar_search_btn).performClick();
		Activity sift = Harness.next();
		// Row 2 of the sift menu leads to the signed-in user's own circles.
		tapRow((ListView) Harness.view(sift, "menu_bar_listview"), 2);
		Activity mine = Harness.next();
		ListView list = Harness.view(mine, "bar_mine_listview");
		// Row 1 is expected to be the pending Chess, so tapping it shows a refusal toast and opens
		// no screen.
		tapRow(list, 1);
		assertTrue(ShadowToast.showedToast("该圈子没有通过审核！"));
		assertEquals(null, Harness.next());
		tapRow(list, 2);
		Activity detail = Harness.next();
		// The description comes from zone(), and "2" is the member count (A and B).
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("Hiking", "about Hiking", "2")));
		assertEquals(2, ((GridView) Harness.view(detail, "postbar_gridview")).getCount());
		Harness.click(detail, "postbar_edit_btn");
		Activity edit = Harness.next();
		assertTrue(Harness.texts(edit).contains("about Hiking"));
		Harness.click(edit, "barname_layout");
		Activity text = Harness.next();
		Harness.type(text, "content_edit_love", "Hill walking");
		Harness.click(text, "text_edit_write");
		// The edit screen receives the text editor's result only once it is handed back here.
		returnTo(edit, text);
		Harness.click(edit, "postbar_save_btn");
		assertTrue(edit.isFinishing());
		// Only the name changed; the description the helper set is kept.
		assertEquals("Hill walking", area.zones.get("1").name);
		assertEquals("about Hiking", area.zones.get("1").description);
	}

	@Test
	public void refusalsShowTheServersMessage() throws Exception {
		zone(server, "1", "Hiking", a, b);
		Harness.signIn(server, b);
		Activity create = Harness.launch(PostbarCreateBarActivity.class);
		// Only the content is filled, so the empty title is refused before anything reaches the
		// server.
		edit(create, "postbar_create_content", "Walks");
		Harness.click(create, "postbar_create_btn");
		assertTrue(ShadowToast.showedToast("标题不能为空"));
		// This title differs from the existing "Hiking" only in case, yet the server is still
		// expected to refuse it as a duplicate.
		edit(create, "postbar_create_title", "hiking");
		pickPicture(create, "up_photo");
		Harness.click(create, "postbar_create_btn");
		assertTrue(ShadowToast.showedToast("该圈子已存在"));
		assertFalse(create.isFinishing());
		// The refused create must leave the area with only the seeded circle.
		assertEquals(1, area.zones.size());

		// Opens the circle list directly with the extras a list row would pass; "num" is the
		// member count shown in the header text.
		Intent intent = new Intent(create, PostBarListActivity.class).putExtra("zoneId", "1").putExtra("title", "Hiking")
				.putExtra("num", "2").putExtra("isMember", "1");
		PostBarListActivity zone = Harness.launch(intent);
		assertEquals("已有 2人加入", ((TextView) Harness.view(zone, "bar_renshu")).getText().toString());
		tapRow((ListView) Harness.view(zone, "menu_bar_listview"), 1);
		assertTrue(ShadowToast.showedToast("您已经加入该圈子"));
		// Joining a second time must not add B to the members again.
		assertEquals(2, area.zones.get("1").members.size());
	}
}
