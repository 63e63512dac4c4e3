/*
 * Covers forwarding a post from the square and sharing from a post's detail. It checks the quote
 * text, the forward count and the picture handed to the forward screen, plus what the DynamicArea
 * stores when outside sharing fails.
 */
package com.melvovik.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.DynamicTrendForwardActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.DynamicArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Forwarding a post from the feed, and sharing a comment to other platforms. */
@RunWith(RobolectricTestRunner.class)
public class DynamicForwardTest extends DynamicTestBase {

	@Test
	public void aForwardQuotesThePostAndIsCounted() {
		String a = user("amy");
		String b = user("bob");
		DynamicArea.Post p = post(a, "my day", "");
		Harness.signIn(server, b);
		FragmentActivity square = tab();
		ListView list = Harness.view(square, "dynamic_square_listview");
		// item_more reveals the forward and collect counts, both 0 before any forward.
		tap(row(list, 1), "item_more");
		assertTrue(Harness.texts(square).containsAll(Arrays.asList("转发0", "收藏0")));
		Harness.click(square, "head_forword_layout");
		DynamicTrendForwardActivity forward = Harness.next();
		// The forward screen quotes the author as @name(number):content.
		assertTrue(Harness.texts(forward).contains("@amy(" + a + "):my day"));
		Harness.type(forward, "commit_edit", "wow");
		Harness.click(forward, "commit_btn");
		assertEquals(10002, shadowOf(forward).getResultCode());
		// The post's forward count rises to 1; after a refresh the new post shows the comment and
		// the quote with a // prefix.
		assertEquals(1, p.forwards);
		pull(list);
		assertTrue(Harness.texts(square).containsAll(Arrays.asList("wow", "//@amy(" + a + "):my day")));
		// The original post is now row 2, and its forward count reads 1.
		tap(row(list, 2), "item_more");
		assertTrue(Harness.texts(square).contains("转发1"));
	}

	@Test
	public void aForwardSharesOnlyThePostsOwnPicture() {
		String a = user("amy");
		post(a, "with picture", "x.jpg");
		post(a, "plain", "");
		Harness.signIn(server, a);
		FragmentActivity square = tab();
		ListView list = Harness.view(square, "dynamic_square_listview");
		// Row 1 is the newest post, the one without a picture, so its forward gets an empty image
		// extra; row 2's forward gets a full URL built from the file name.
		tap(row(list, 1), "item_more");
		Harness.click(square, "head_forword_layout");
		assertEquals("", Harness.next().getIntent().getStringExtra("image"));
		tap(row(list, 2), "item_more");
		Harness.click(square, "head_forword_layout");
		assertEquals("http://file.feed-server.example/uploads/helpLoveReview/300X300/x.jpg",
				Harness.next().getIntent().getStringExtra("image"));
	}

	@Test
	public void sharingWithoutAnAuthorizedPlatformFailsButTheCommentIsMade() {
		String a = user("amy");
		DynamicArea.Post p = post(a, "my day", "");
		Harness.signIn(server, a);
		DynamicDetailActivity detail = Harness.launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				DynamicDetailActivity.class).putExtra("id", p.id).putExtra("category", "6"));
		Harness.click(detail, "head_comcount_layout");
		DailyTrendShareActivity share = Harness.next();
		// Tapping the first platform shows an authorization failure toast.
		Harness.click(share, "rl_xinlang");
		assertEquals("授权失败", toast());
		Harness.click(share, "rl_pengyouquan");
		Harness.type(share, "commit_edit", "see this");
		// Publishing with the second platform chosen toasts a share failure with code -101. The
		// screen still finishes with 10002, the comment is stored and no share is recorded.
		Harness.click(share, "commit_btn");
		assertEquals("分享失败[-101] 没有授权", toast());
		assertEquals(10002, shadowOf(share).getResultCode());
		assertEquals("see this", p.reviews.get(0).content);
		assertTrue(area.shares.isEmpty());
	}
}
