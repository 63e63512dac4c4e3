/*
 * Exercises a member's own dynamics screen and another member's, seeding posts and follows
 * straight into the stub server and then asserting on the texts shown. The first test publishes a
 * second post through the share screen and hands its result back by hand, since the list only
 * reloads after that. It then deletes the older post through the confirm dialog and checks the
 * server as well as the screen. The second test opens a member's dynamics as a follower. It also
 * checks that the friends screen's new-post badge shows on the first launch and is gone on the
 * next.
 */
package com.melvovik.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.DynamicActivity;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fragment.MineDynamicFragment;
import com.melvovik.helper.BadgeView;
import com.melvovik.start.Harness;
import com.melvovik.stub.DynamicArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** A member's own dynamics, another member's, and the friends' screen with its new-post mark. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMineTest extends DynamicTestBase {

	@Test
	public void ownDynamicsArePublishedFromThePopupAndDeleted() {
		String a = user("amy");
		String b = user("bob");
		// One like from b gives the like count 1 seen in the detail; b then follows a, so a has
		// one fan and follows nobody, hence the "0".
		post(a, "old one", server.store("p.jpg", new byte[] { 1 })).likes.add(b);
		server.follows(b).add(a);
		Harness.signIn(server, a);
		FragmentActivity mine = show(new MineDynamicFragment());
		assertTrue(Harness.texts(mine).containsAll(Arrays.asList("amy", a, "关注", "0", "赞", "1", "粉丝", "old one")));
		// Opens the only post; the detail screen it starts is taken with Harness.next().
		open(Harness.view(mine, "dynamic_listview"), 1);
		assertTrue(Harness.texts(Harness.next()).containsAll(Arrays.asList("old one", "赞 1")));
		Harness.click(mine, "publish");
		Harness.click(mine, "share_new");
		DailyTrendShareActivity share = Harness.next();
		Harness.type(share, "commit_edit", "new one");
		Harness.click(share, "commit_btn");
		// Robolectric does not deliver a finished child's result by itself, so back passes it to
		// the fragment's host, which then reloads the list with "new one".
		back(mine, share);
		assertTrue(Harness.texts(mine).containsAll(Arrays.asList("new one", "old one")));
		ListView list = Harness.view(mine, "dynamic_listview");
		// The newer post is listed above the older one, so position 2 is "old one", the one
		// expected to disappear.
		tap(row(list, 2), "dynamic_delete");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The delete request and the list refresh run as pending work, so the text check must come
		// after settle.
		Harness.settle();
		assertFalse(Harness.texts(mine).contains("old one"));
		// Checking the store shows that the delete reached the server, not only the list; the one
		// post left must be the new one.
		assertEquals("new one", area.posts.values().iterator().next().content);
	}

	/**
	 * Treats the last child of new_tip's parent as the badge; if that child is not a BadgeView, or
	 * is hidden, the screen counts as unmarked.
	 */
	static boolean marked(FriendDynamicMainActivity main) {
		ViewGroup frame = (ViewGroup) Harness.view(main, "new_tip").getParent();
		View badge = frame.getChildAt(frame.getChildCount() - 1);
		return badge instanceof BadgeView && badge.getVisibility() == View.VISIBLE;
	}

	@Test
	public void othersDynamicsAndTheMarkOfNewFriendsPosts() {
		String a = user("amy");
		String b = user("bob");
		post(a, "amy's day", "");
		server.follows(b).add(a);
		Harness.signIn(server, b);
		// The "number" extra selects whose dynamics DynamicActivity shows: b is signed in and
		// views a, one of whose fans b is.
		DynamicActivity ta = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class).putExtra("number", a));
		assertTrue(Harness.texts(ta).containsAll(Arrays.asList("amy", a, "粉丝", "1", "amy's day")));

		Intent friends = new Intent(RuntimeEnvironment.getApplication(), FriendDynamicMainActivity.class).putExtra("flag", "dynamic");
		FriendDynamicMainActivity main = Harness.launch(friends);
		// The first launch after a's post shows the badge.
		assertTrue(marked(main));
		check(main, "dynamic_friend");
		assertTrue(Harness.texts(main).contains("amy's day"));
		// A second launch with the same intent, after the friend list was shown once, must not
		// show the badge again.
		assertFalse(marked(Harness.launch(friends)));
	}
}
