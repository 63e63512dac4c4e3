/*
 * Covers another member's info screens as seen by B and then by A. B's first chat request is
 * refused while A has no love-help post; after one is seeded, the request opens the reply screen
 * and is recorded under that post's id. B then likes A once, follows A, and unfollows A after a
 * confirmation. The test signs A in to check that B shows once among the visitors. Other tests
 * remove a fan from the more menu and like, collect and delete a dynamic on the info page. Every
 * step is checked through its toast, the on-screen counters and the stub server's records.
 */
package com.melvovik.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.ReplyCommitActivity;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.DynamicArea;
import com.melvovik.stub.LoveHelpArea;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Another member's info: liking it once, following and unfollowing, asking to chat, visitors, fans. */
@RunWith(RobolectricTestRunner.class)
public class OthersInfoTest extends ProfileBase {

	static String text(android.app.Activity screen, String id) {
		return ((TextView) Harness.view(screen, id)).getText().toString();
	}

	static void later() {
		// Advances the main looper's clock by 400 ms so that callbacks posted with a delay of up
		// to that long run, then settles.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Harness.settle();
	}

	@Test
	public void likeFollowUnfollowAndChatRequestOnAnothersInfo() {
		Harness.signIn(server, b);
		UserInfoActivity user = launch(UserInfoActivity.class, "number", a);
		Harness.click(user, "sent_message");
		Harness.click(user, "sure_bth");
		// A has no love-help post yet, so the chat request is refused.
		assertEquals("TA还没有发布爱心求助，暂时不能私信", toast());

		LoveHelpArea.Post love = new LoveHelpArea.Post();
		love.id = "9";
		love.number = a;
		server.area(LoveHelpArea.class).posts.add(love);
		// The page is launched again so that it reloads A's data with the new post.
		user = launch(UserInfoActivity.class, "number", a);
		Harness.click(user, "sent_message");
		Harness.click(user, "sure_bth");
		Intent reply = shadowOf(user).getNextStartedActivityForResult().intent;
		assertEquals(ReplyCommitActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("9", reply.getStringExtra("helpLoveId"));
		// The server records the request under the love-help post's id, holding the asker's
		// number.
		assertTrue(area.chatRequests.get("9").contains(b));

		Harness.click(user, "zan_btn");
		assertEquals("1", text(user, "user_praisenum"));
		assertEquals("赞成功", toast());
		Harness.click(user, "zan_btn");
		// The server remembers the first like, so a second one is refused.
		assertEquals("您已经赞过TA了", toast());
		// A fresh launch of the page shows the like button disabled, so the like is stored on the
		// server.
		assertFalse(Harness.view(launch(UserInfoActivity.class, "number", a), "zan_btn").isClickable());

		Harness.click(user, "guan_btn");
		assertEquals("已关注", text(user, "guan_btn"));
		assertEquals("1", text(user, "user_fansnum"));
		Harness.click(user, "cancle_bth");
		Harness.click(user, "guan_btn");
		// Unfollowing asks for confirmation first, and the server changes only after the positive
		// button.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals("加关注", text(user, "guan_btn"));
		assertEquals("已取消关注", toast());
		// follows(b) holds the numbers B follows, so A's absence means the unfollow reached the
		// server.
		assertFalse(server.follows(b).contains(a));

		Harness.signIn(server, a);
		InfoActivity mine = launch(InfoActivity.class, "number", a);
		// B opened A's page three times above, yet B is counted once as a visitor.
		assertTrue(Harness.texts(mine).contains("最近访客 （ 1 ）"));
		LinearLayout visitors = Harness.view(mine, "linearLayoutPhoto");
		assertEquals(1, visitors.getChildCount());
		((LinearLayout) visitors.getChildAt(0)).getChildAt(0).performClick();
		Intent visitor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Tapping the visitor's photo opens that visitor's page, which is B's.
		assertEquals(b, visitor.getStringExtra("number"));
		assertEquals("1", text(mine, "praise_num"));
	}

	@Test
	public void aFanIsRemovedFromTheMoreMenu() {
		// B follows A, which makes B one of A's fans.
		server.follows(b).add(a);
		Harness.signIn(server, a);
		UserInfoActivity fan = launch(UserInfoActivity.class, "number", b);
		Harness.click(fan, "footprint");
		assertEquals("移除粉丝", text(fan, "remove_fans"));
		Harness.click(fan, "remove_fans");
		// The removal completes only after a delay, so the clock is advanced before the toast is
		// checked.
		later();
		assertEquals("已移除粉丝", toast());
		assertFalse(server.follows(b).contains(a));
	}

	@Test
	public void dynamicsOnTheInfoPageAreLikedCollectedAndDeleted() {
		DynamicArea dynamics = server.area(DynamicArea.class);
		DynamicArea.Post post = new DynamicArea.Post();
		post.id = "1";
		post.number = a;
		post.content = "amy's day";
		post.image = "";
		post.time = String.valueOf(System.currentTimeMillis() / 1000);
		dynamics.posts.put(post.id, post);
		Harness.signIn(server, b);
		InfoActivity info = launch(InfoActivity.class, "number", a);
		Harness.click(info, "danic_btn");
		assertTrue(Harness.texts(info).contains("amy's day"));
		Harness.click(info, "head_praise_layout");
		assertEquals("赞成功", toast());
		assertEquals("1", text(info, "head_praise"));
		// The collect action is reached through the item's more menu.
		Harness.click(info, "item_more");
		Harness.click(info, "head_get_layout");
		assertEquals("收藏成功", toast());
		assertTrue(post.collects.contains(b) && post.likes.contains(b));
		// B does not own the dynamic, so the delete control is not shown.
		assertFalse(Harness.view(info, "dynamic_delete").isShown());

		Harness.signIn(server, a);
		info = launch(InfoActivity.class, "number", a);
		Harness.click(info, "danic_btn");
		Harness.click(info, "dynamic_delete");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		// The deletion reaches the server only after the dialog is confirmed.
		assertTrue(dynamics.posts.isEmpty());
		assertFalse(Harness.texts(info).contains("amy's day"));
	}
}
