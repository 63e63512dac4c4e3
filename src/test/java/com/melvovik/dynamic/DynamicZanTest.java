/*
 * Tests the likers screen opened from a post in the square tab. The first test seeds nine likers,
 * three of them men, and has a follow the first liker before the screen opens. It then filters to
 * men, selects all and follows them, checking the button label, the toasts and the follow set on
 * the server. The second test seeds 25 likers and checks that 18 load at first and the rest after
 * a pull up from the bottom of the grid.
 */
package com.melvovik.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melvovik.fengxin.DynamicZanContactActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.DynamicArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

/** The list of who liked a post, by sex, and following them from it. */
@RunWith(RobolectricTestRunner.class)
public class DynamicZanTest extends DynamicTestBase {

	@Test
	public void likersAreListedBySexAndFollowed() {
		String a = user("amy");
		DynamicArea.Post p = post(a, "my day", "");
		for (int i = 1; i <= 9; i++) {
			String u = user("fan" + i);
			// Likers fan1 to fan3 get M and fan4 to fan9 get L, so the men's grid holds three.
			server.users.get(u).put("gender", i <= 3 ? "M" : "L");
			p.likes.add(u);
		}
		// The first liker in the set's order is followed by a before the screen opens, so
		// selecting all the men leaves out one of them.
		String first = p.likes.iterator().next();
		server.follows(a).add(first);
		Harness.signIn(server, a);
		FragmentActivity square = tab();
		ListView list = Harness.view(square, "dynamic_square_listview");
		tap(row(list, 1), "look_more_btn");
		DynamicZanContactActivity zan = Harness.next();
		assertTrue(Harness.texts(zan).containsAll(Arrays.asList("赞（9）", "fan9", "fan1")));
		GridView all = Harness.view(zan, "all_gridview");
		assertEquals(9, all.getAdapter().getCount());
		check(zan, "man_btn");
		GridView men = Harness.view(zan, "m_gridview");
		assertEquals(3, men.getAdapter().getCount());
		Harness.click(zan, "com");
		Harness.click(zan, "select_all");
		// Three men, one already followed, so two are chosen.
		assertEquals("关注（2）", Harness.<android.widget.Button> view(zan, "add").getText().toString());
		Harness.click(zan, "add");
		assertEquals("成功关注2人", toast());
		// Relies on the users map keeping insertion order: index 0 is amy, 1 to 3 are fan1 to
		// fan3, so indices 2 and 3 are fan2 and fan3, added to the one followed before.
		assertEquals(new HashSet<String>(Arrays.asList(first, server.users.keySet().toArray()[2].toString(),
				server.users.keySet().toArray()[3].toString())), server.follows(a));
		// After the follow nothing stays selected, so a second press only toasts.
		Harness.click(zan, "add");
		assertEquals("没有选中要关注的人", toast());
	}

	@Test
	public void likersPastTheFirstPageAreAllListed() {
		String a = user("amy");
		DynamicArea.Post p = post(a, "my day", "");
		for (int i = 1; i <= 25; i++) {
			p.likes.add(user("fan" + i));
		}
		Harness.signIn(server, a);
		FragmentActivity square = tab();
		tap(row(Harness.view(square, "dynamic_square_listview"), 1), "look_more_btn");
		DynamicZanContactActivity zan = Harness.next();
		GridView all = Harness.view(zan, "all_gridview");
		// The first page holds 18 of the 25 likers.
		assertEquals(18, all.getAdapter().getCount());
		// pulls the list up from its bottom and lets go
		View pull = Harness.view(zan, "a_refresh");
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// From y 2000 up to 10 and released there: an upward drag at the bottom, which loads the
		// next page.
		float[] ys = { 2000, 10, 10 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
			pull.onTouchEvent(e);
			e.recycle();
		}
		Harness.settle();
		// The second page brings the remaining seven: 18 + 7 = 25.
		assertEquals(25, all.getAdapter().getCount());
	}
}
