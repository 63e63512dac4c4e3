/*
 * Covers the Mine tab: what the signed-in user published and what they collected, section by
 * section. Each stub area is seeded with one item of A's and one of B's, plus A's collect marks on
 * B's items, before A signs in and TabMineFragment is shown. The test then presses each section
 * button and checks that A's own items appear. It next presses message_btn and hold and checks
 * that only the collected item, B's, appears instead. The post helper and the letter helper write
 * straight into DynamicArea and BiaobaiArea.
 */
package com.melvovik.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fragment.TabMineFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.BiaobaiArea;
import com.melvovik.stub.DynamicArea;
import com.melvovik.stub.LoveHelpArea;
import com.melvovik.stub.PostBarArea;
import com.melvovik.stub.StartArea;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Mine tab: what one published and what one collected, by section. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends ProfileBase {

	DynamicArea.Post post(String number, String content) {
		DynamicArea area = server.area(DynamicArea.class);
		DynamicArea.Post p = new DynamicArea.Post();
		// Ids are numbered from the area's current size, so posts added in turn get "1", "2" and
		// so on.
		p.id = String.valueOf(area.posts.size() + 1);
		p.number = number;
		p.content = content;
		p.image = "";
		p.time = String.valueOf(System.currentTimeMillis() / 1000);
		area.posts.put(p.id, p);
		return p;
	}

	void letter(String id, String number, String title) {
		// A letter is stored as a plain map keyed by field name, and every letter points at the
		// same cover "l.jpg".
		Map<String, Object> l = new HashMap<String, Object>();
		l.put("letterId", id);
		l.put("memberId", number);
		l.put("title", title);
		l.put("img", "l.jpg");
		l.put("open", "1");
		server.area(BiaobaiArea.class).letters.put(id, l);
	}

	static boolean shown(FragmentActivity tab, String id) {
		return Harness.view(tab, id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void sectionsListWhatWasPublishedAndCollected() {
		LoveHelpArea.Post love = new LoveHelpArea.Post();
		love.id = "7";
		love.number = a;
		love.type = "2";
		love.image = "h.jpg";
		love.picturesize = "300a400";
		server.area(LoveHelpArea.class).posts.add(love);
		letter("70001", a, "写给你");
		// Serves an image under "l.jpg" so that the letter cover can load a real bitmap.
		server.uploads.put("l.jpg", StartArea.png(0xff3366cc));
		letter("70002", b, "别人的信");
		// A collects B's letter, so it should show only under A's collected letters.
		server.area(BiaobaiArea.class).collects.put("70002", new HashSet<String>(Arrays.asList(a)));
		post(a, "my day");
		// A collects B's post, so it should show only under A's collected dynamics.
		post(b, "bob's day").collects.add(a);
		Harness.signIn(server, a);
		FragmentActivity tab = show(new TabMineFragment());

		ViewGroup columns = Harness.view(tab, "love_waterfall_container");
		ViewGroup first = (ViewGroup) columns.getChildAt(0);
		// Only A's own love-help post is expected in the first waterfall column.
		assertEquals(1, first.getChildCount());
		first.getChildAt(0).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoveHelpTeamDetailQiuFenActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen is opened for the seeded post's id, "7".
		assertEquals("7", detail.getStringExtra("id"));

		Harness.click(tab, "biao_btn");
		ViewPager pager = Harness.view(tab, "viewpager");
		// The first page of letters holds only A's own letter.
		assertEquals(1, ((GridView) pager.getChildAt(0)).getAdapter().getCount());
		assertTrue(Harness.texts(tab).contains("写给你"));
		ImageView cover = Harness.view(tab, "biao_img");
		// The cover changes to a BitmapDrawable only once the served image has loaded, which is
		// why the test waits for it.
		assertTrue(Harness.until(() -> cover.getDrawable().getClass() == BitmapDrawable.class));

		Harness.click(tab, "hao_btn");
		assertTrue(Harness.texts(tab).contains("my day"));
		// B's post is absent from A's published dynamics even though A collected it.
		assertFalse(Harness.texts(tab).contains("bob's day"));
		tapItem(tab, "dynamic_mine_listview", 1);
		assertEquals(DynamicDetailActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		Harness.click(tab, "message_btn");
		Harness.click(tab, "hold");
		assertTrue(Harness.texts(tab).containsAll(Arrays.asList("已收藏", "bob's day")));
		assertFalse(Harness.texts(tab).contains("my day"));
		Harness.click(tab, "biao_btn");
		// Switching to letters and pressing the two buttons again repeats the collected view for
		// that section.
		Harness.click(tab, "message_btn");
		Harness.click(tab, "hold");
		assertTrue(Harness.texts(tab).contains("别人的信"));
		assertFalse(Harness.texts(tab).contains("写给你"));

		Harness.click(tab, "help_btn");
		assertTrue(shown(tab, "no_layout"));
		// The help section has nothing collected, so the empty layout and its message show.
		assertEquals("您还没有收藏过内容", ((android.widget.TextView) Harness.view(tab, "text_no")).getText().toString());

		PostBarArea.Zone zone = new PostBarArea.Zone();
		zone.id = "3";
		zone.name = "读书会";
		zone.status = "1";
		// Unlike zone(), this circle does not list its creator B among its members; only A is a
		// member.
		zone.creator = b;
		zone.createTime = "1";
		zone.members.add(a);
		server.area(PostBarArea.class).zones.put(zone.id, zone);
		// The circle was added after the tab was shown, so it appears only when the post section
		// loads again.
		Harness.click(tab, "post_btn");
		assertTrue(Harness.texts(tab).contains("读书会"));
	}
}
