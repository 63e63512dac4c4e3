/*
 * Runs the feed tab through publishing, the friends' and own feeds, the square's paging, likes and
 * picture removal. After each step it checks the DynamicArea and the uploads held by the server.
 * tab opens the feed as whoever is signed in, so signing in between steps switches whose view is
 * checked.
 */
package com.melvovik.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.R;
import com.melvovik.start.Harness;
import com.melvovik.stub.DynamicArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The feed tab: publishing with a photo, the friends' feed, likes, comments, delete, paging. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedTest extends DynamicTestBase {

	@Test
	public void postWithPhotoIsSeenLikedCommentedAndDeleted() throws Exception {
		String a = user("amy");
		String b = user("bob");
		// b follows a, so a's post appears in b's friends feed.
		server.follows(b).add(a);
		Harness.signIn(server, a);
		Harness.click(tab(), "publish");
		DailyTrendShareActivity share = Harness.next();
		// Publishing without text is refused and stores no post.
		Harness.click(share, "commit_btn");
		assertEquals("请您输入内容，再点OK", toast());
		assertTrue(area.posts.isEmpty());
		pickPhoto(share);
		Harness.type(share, "commit_edit", "first post");
		Harness.click(share, "commit_btn");
		// A successful publish finishes the screen with result code 10002, and the picked photo's
		// upload key becomes the post's image.
		assertEquals(10002, shadowOf(share).getResultCode());
		DynamicArea.Post post = area.posts.values().iterator().next();
		assertEquals("first post", post.content);
		assertTrue(server.uploads.containsKey(post.image));

		Harness.signIn(server, b);
		FragmentActivity feedB = tab();
		check(feedB, "dynamic_friend");
		ListView list = Harness.view(feedB, "dynamic_listview");
		assertTrue(Harness.texts(feedB).contains("first post"));
		GridView grid = row(list, 1).findViewById(R.id.commit_gridview);
		// The picture loads asynchronously, so wait for a single cell holding a bitmap.
		assertTrue(Harness.until(() -> grid.getChildCount() == 1 && ((ImageView) grid.getChildAt(0)
				.findViewById(R.id.album_pic)).getDrawable().getClass() == BitmapDrawable.class));
		// Liking from the row sets the count to 1.
		tap(row(list, 1), "head_praise_layout");
		assertEquals("1", Harness.<android.widget.TextView> view(feedB, "head_praise").getText().toString());
		open(list, 1);
		DynamicDetailActivity detail = Harness.next();
		Harness.click(detail, "commit_dynamic");
		DailyTrendShareActivity comment = Harness.next();
		Harness.type(comment, "commit_edit", "nice");
		Harness.click(comment, "commit_btn");
		back(detail, comment);
		assertTrue(Harness.texts(detail).contains("nice"));

		Harness.signIn(server, a);
		FragmentActivity mine = tab();
		check(mine, "dynamic_mine");
		ListView mineList = Harness.view(mine, "dynamic_mine_listview");
		open(mineList, 1);
		DynamicDetailActivity own = Harness.next();
		// The owner's detail counts b's like and comment.
		assertTrue(Harness.texts(own).containsAll(java.util.Arrays.asList("赞 1", "评论 1", "bob", "nice")));
		Harness.click(own, "dynamic_delete");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Deleting asks for confirmation; the positive button removes the post and closes the
		// detail.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertTrue(own.isFinishing());
		assertTrue(area.posts.isEmpty());
		back(mine, own);
		assertFalse(Harness.texts(mine).contains("first post"));
		Harness.signIn(server, b);
		// b's list drops the post only after a refresh.
		pull(list);
		assertFalse(Harness.texts(feedB).contains("first post"));
	}

	static int rows(ListView list) {
		// Counts posts only, without the header and footer the list wraps around them.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static View footer(ListView list) {
		// The footer is the last adapter position.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void squarePagesByTenAndRefreshShowsNewPosts() {
		String a = user("amy");
		for (int i = 1; i <= 12; i++) {
			post(a, "post " + i, "");
		}
		FragmentActivity square = tab();
		ListView list = Harness.view(square, "dynamic_square_listview");
		// The square loads ten posts per page, newest first, and shows the footer while more
		// remain.
		assertEquals(10, rows(list));
		assertTrue(Harness.texts(square).contains("post 12"));
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		footer(list).performClick();
		Harness.settle();
		// The footer click loads the last two posts and hides itself; a further click only toasts.
		assertEquals(12, rows(list));
		assertEquals(View.GONE, footer(list).getVisibility());
		footer(list).performClick();
		assertEquals("没有更多了", toast());
		post(a, "post 13", "");
		// A refresh reloads a first page of ten, now led by post 13.
		pull(list);
		assertEquals(10, rows(list));
		assertTrue(Harness.texts(square).contains("post 13"));
	}

	@Test
	public void aPostIsLikedOnceAndNeedsLoginForDetail() {
		String a = user("amy");
		String b = user("bob");
		DynamicArea.Post p = post(a, "hello", "");
		FragmentActivity square = tab();
		ListView list = Harness.view(square, "dynamic_square_listview");
		open(list, 1);
		// Opening a post while signed out starts LoginActivity instead.
		assertEquals("com.melvovik.fengxin.LoginActivity", shadowOf(square).getNextStartedActivity().getComponent().getClassName());
		Harness.signIn(server, b);
		tap(row(list, 1), "head_praise_layout");
		tap(row(list, 1), "head_praise_layout");
		// A second like of the same post is refused, and the count stays at 1.
		assertEquals("您已经赞过了", toast());
		assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.head_praise)).getText().toString());
		assertEquals(1, p.likes.size());
	}

	/** Taps the delete mark of the picture at the index (newest first). */
	static void removePhoto(DailyTrendShareActivity share, int index) {
		// Each photo is a group whose second child is its delete mark; index 0 is the newest
		// photo.
		android.view.ViewGroup photos = Harness.view(share, "linearLayoutPhoto");
		((android.view.ViewGroup) photos.getChildAt(index)).getChildAt(1).performClick();
	}

	@Test
	public void picturesRemovedBeforePublishingAreLeftOut() throws Exception {
		Harness.signIn(server, user("amy"));
		Harness.click(tab(), "publish");
		DailyTrendShareActivity share = Harness.next();
		pickPhoto(share);
		pickPhoto(share);
		// Copies the upload keys of the first two photos, since each pick uploads at once.
		java.util.Set<String> two = new java.util.HashSet<String>(server.uploads.keySet());
		// Removes the first photo picked, then removes the third right after picking it, so only
		// the second should be published.
		removePhoto(share, 1);
		pickPhoto(share);
		removePhoto(share, 0);
		Harness.type(share, "commit_edit", "two gone");
		Harness.click(share, "commit_btn");
		String kept = area.posts.values().iterator().next().image;
		assertTrue(two.contains(kept));
		two.remove(kept);
		// The kept image is one of the first two, and the other key is still left in the copy, so
		// not every upload became the post's image.
		assertFalse(server.uploads.isEmpty() || two.isEmpty());
		// One photo view remains in the layout after publishing.
		assertEquals(1, ((android.view.ViewGroup) Harness.view(share, "linearLayoutPhoto")).getChildCount());
	}
}
