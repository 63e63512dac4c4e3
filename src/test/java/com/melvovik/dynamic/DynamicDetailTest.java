/*
 * Drives a post's detail screen through one scenario and checks each step against the stub
 * server's post and the screen's texts and toasts. A second member comments, and the author then
 * likes that comment twice and replies to it and deletes it through its menu. Last, the author
 * collects the post twice.
 */
package com.melvovik.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.DynamicArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A post's detail: comments, replies through a comment's menu, likes of a comment, collect. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest extends DynamicTestBase {

	/**
	 * Harness.launch starts the screen and settles, so the post's data has loaded when this
	 * returns.
	 */
	DynamicDetailActivity detail(DynamicArea.Post p) {
		return Harness.launch(new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class)
				.putExtra("id", p.id).putExtra("category", "6"));
	}

	/** Opens the menu of the comment in the row and picks the item. */
	static void menu(DynamicDetailActivity detail, int row, String item) {
		ListView list = Harness.view(detail, "commit_listview");
		tap(row(list, row), "review_btn");
		// The menu list is looked up after the tap, and Harness.view returns the shown one among
		// matching views.
		ListView menu = Harness.view(detail, "review_list");
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (item.equals(((com.melvovik.helper.MenuItem) menu.getAdapter().getItem(i)).getText())) {
				// Items are matched by their text. The click passes a freshly built row view and
				// uses the index as both position and id, then settles so that the chosen action's
				// background work and screen update finish before the caller checks.
				menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
				Harness.settle();
				return;
			}
		}
		throw new AssertionError("no " + item + " in " + menu.getAdapter().getCount());
	}

	@Test
	public void commentsAreRepliedLikedAndDeletedFromTheirMenu() throws Exception {
		String a = user("amy");
		String b = user("bob");
		DynamicArea.Post p = post(a, "my day", "");
		// The two forwards set here come back later as the count shown in the more menu.
		p.forwards = 2;
		Harness.signIn(server, b);
		DynamicDetailActivity seen = detail(p);
		Harness.click(seen, "commit_dynamic");
		DailyTrendShareActivity comment = Harness.next();
		assertEquals("评论", Harness.<android.widget.TextView> view(comment, "title_commit").getText().toString());
		Harness.type(comment, "commit_edit", "hi");
		Harness.click(comment, "commit_btn");
		assertEquals(a, p.reviews.get(0).person);

		Harness.signIn(server, a);
		DynamicDetailActivity own = detail(p);
		assertTrue(Harness.texts(own).containsAll(Arrays.asList("评论 1", "bob", "hi")));
		menu(own, 1, "赞");
		// The second like is refused with a toast, and the stored likes stay at one.
		menu(own, 1, "赞");
		assertEquals("您已经赞过了", toast());
		assertEquals(1, p.reviews.get(0).likes.size());
		menu(own, 1, "回复");
		DailyTrendShareActivity reply = Harness.next();
		Harness.type(reply, "commit_edit", "thanks");
		Harness.click(reply, "commit_btn");
		back(own, reply);
		assertEquals(b, p.reviews.get(1).person);
		assertTrue(Harness.texts(own).containsAll(Arrays.asList("amy", "回复", "bob", "thanks")));
		menu(own, 1, "删除");
		assertEquals(1, p.reviews.size());
		assertFalse(Harness.texts(own).contains("thanks"));

		Harness.click(own, "item_more");
		Harness.click(own, "head_get_layout");
		assertEquals("收藏成功", toast());
		Harness.click(own, "item_more");
		assertTrue(Harness.texts(own).containsAll(Arrays.asList("转发2", "收藏1")));
		Harness.click(own, "head_get_layout");
		assertEquals("您已经收藏过了", toast());
	}
}
