/*
 * Drives the post bar screens for zone 1, Hiking, whose members are anna and bert. It covers
 * writing articles with pictures, the zone list, the article detail with comments and replies,
 * likes, search, the personal center and messages. Articles, comments and messages are seeded with
 * PostBarSetup's helpers or made through the screens, and checks read either a screen's texts or
 * PostBarArea's stores. Users switch with Harness.signIn between steps, and each screen is
 * launched after the switch so it loads as the new user.
 */
package com.melvovik.postbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.ArticleDetailData;
import com.melvovik.fengxin.PostBaMessageListActivity;
import com.melvovik.fengxin.PostBarCenterActivity;
import com.melvovik.fengxin.PostBarListActivity;
import com.melvovik.fengxin.PostBarListDetailActivity;
import com.melvovik.fengxin.PostbarCommitBarActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.PostBarArea;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Articles: writing with pictures, the lists, the detail, comments and replies, likes, messages. */
@RunWith(RobolectricTestRunner.class)
public class PostBarArticleTest extends PostBarSetup {
	@Before
	public void setUp() {
		// Both users join zone 1, so either may post there. The refusal test makes a second zone
		// with anna alone.
		zone(server, "1", "Hiking", a, b);
	}

	private Activity openZone() {
		// The zone screen takes its title, member count and membership flag as extras, and
		// isMember 1 opens it as a member.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostBarListActivity.class).putExtra("zoneId", "1")
				.putExtra("title", "Hiking").putExtra("num", "2").putExtra("isMember", "1");
		return Harness.launch(intent);
	}

	private Activity openArticle(String id) {
		return Harness.launch(new Intent(RuntimeEnvironment.getApplication(), PostBarListDetailActivity.class).putExtra("articleId", id));
	}

	@Test
	public void postsOlderThanAnHourShowTheirHoursOrDays() {
		long now = System.currentTimeMillis() / 1000;
		// Each age sits sixty seconds past three hours or past two days, so it reads as 3 hours
		// and 2 days even if the run crosses a second.
		article(server, "1", "1", b, "First walk").createTime = String.valueOf(now - 3 * 3600 - 60);
		article(server, "2", "1", a, "Second walk").createTime = String.valueOf(now - 2 * 86400 - 60);
		Harness.signIn(server, a);
		assertTrue(Harness.texts(openZone()).containsAll(Arrays.asList("发表于: 3小时前", "发表于: 2天前")));
		// The center writes the same label with no space after the colon.
		assertTrue(Harness.texts(Harness.launch(PostBarCenterActivity.class)).contains("发表于:2天前"));
		assertTrue(Harness.texts(openArticle("1")).contains("3小时前"));
	}

	@Test
	public void bWritesWithAPictureAAnswersAndBSeesItInHisMessages() throws Exception {
		Harness.signIn(server, b);
		Activity zone = openZone();
		Harness.click(zone, "postbar_publish");
		// Row 0 of the publish menu opens the write screen.
		tapRow((ListView) Harness.view(zone, "menu_bar_listview"), 0);
		Activity write = Harness.next();
		edit(write, "postbar_title", "First walk");
		edit(write, "postbar_content", "Up the hill");
		pickPicture(write, "postbar_add_photo_btn");
		// One picked picture adds one preview to the photo row, and its upload is checked below
		// against server.uploads.
		assertEquals(1, ((LinearLayout) Harness.view(write, "linearLayoutPhoto")).getChildCount());
		Harness.click(write, "postbar_public_btn");
		assertTrue(ShadowToast.showedToast("发布成功"));
		PostBarArea.Article article = area.articles.values().iterator().next();
		assertEquals(Arrays.asList("First walk", "Up the hill", b), Arrays.asList(article.title, article.content, article.memberId));
		assertTrue(server.uploads.containsKey(article.images.get(0)));

		Harness.signIn(server, a);
		zone = openZone();
		assertTrue(Harness.texts(zone).containsAll(Arrays.asList("First walk", "Up the hill", "bert")));
		// Position 1 opens the one article.
		tapRow((ListView) Harness.view(zone, "postbarlist_listview"), 1);
		Activity detail = Harness.next();
		// The article itself is floor 1, so the first comment becomes floor 2.
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("First walk", "Up the hill", "bert", "1楼")));
		assertEquals(1, ((LinearLayout) Harness.view(detail, "postbar_head_detail_img_layout")).getChildCount());
		Harness.click(detail, "post_publish_commit_btn");
		Activity commit = Harness.next();
		Harness.type(commit, "postbar_commit_content", "Nice view");
		Harness.click(commit, "postbar_commit_btn");
		assertTrue(commit.isFinishing());
		// After returnTo, the detail lists the new comment as floor 2.
		returnTo(detail, commit);
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("Nice view", "anna", "2楼")));

		Harness.signIn(server, b);
		Activity messages = Harness.launch(PostBaMessageListActivity.class);
		// bert's message list shows anna's comment on his article, marked unread.
		assertTrue(Harness.texts(messages).containsAll(Arrays.asList("anna", "First walk", "Nice view", "未读")));
		tapRow((ListView) Harness.view(messages, "postbar_message_listview"), 1);
		assertEquals(article.id, Harness.next().getIntent().getExtras().getString("articleId"));
		// Once the message is opened, its stored status is 2.
		assertEquals("2", area.messages.get(0).status);
	}

	@Test
	public void aLikeCountsOncePerUser() {
		article(server, "7", "1", b, "First walk");
		Harness.signIn(server, a);
		Activity detail = openArticle("7");
		TextView likes = Harness.view(detail, "postbar_head_favcount");
		assertEquals("0", likes.getText().toString());
		// anna's first like raises the count to 1. Her second is refused and the store keeps one
		// like, while bert's like makes two.
		Harness.click(detail, "postbar_head_favcount");
		assertTrue(ShadowToast.showedToast("赞成功"));
		assertEquals("1", likes.getText().toString());
		Harness.click(detail, "postbar_head_favcount");
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, area.articles.get("7").zans.size());
		Harness.signIn(server, b);
		Harness.click(openArticle("7"), "postbar_head_favcount");
		assertEquals(2, area.articles.get("7").zans.size());
	}

	@Test
	public void emptyInputAndNonMembersAreRefusedAsTheScreenSays() throws Exception {
		// Zone 2 has anna alone, so bert's article passes the title and content checks, which run
		// first in that order, and is then refused.
		zone(server, "2", "Chess", a);
		Harness.signIn(server, b);
		Activity write = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), com.melvovik.fengxin.PostbarWriteBarActivity.class)
				.putExtra("zoneId", "2"));
		Harness.click(write, "postbar_public_btn");
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		edit(write, "postbar_title", "Opening");
		Harness.click(write, "postbar_public_btn");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		edit(write, "postbar_content", "e4");
		Harness.click(write, "postbar_public_btn");
		assertEquals("请先加入该圈子", ShadowToast.getTextOfLatestToast());
		assertTrue(area.articles.isEmpty());

		article(server, "7", "1", a, "First walk");
		article(server, "8", "1", a, "Chess night");
		Activity zone = openZone();
		// An empty search box is refused before any search runs.
		Harness.click(zone, "tiezi_btn");
		assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
		Harness.type(zone, "tiezi_edit", "walk");
		Harness.click(zone, "tiezi_btn");
		Activity found = Harness.next();
		// Only the article containing walk is found, so Chess night in the same zone is left out.
		assertTrue(Harness.texts(found).contains("First walk"));
		assertFalse(Harness.texts(found).contains("Chess night"));
	}

	@Test
	public void commentsAndRepliesComePageByPageAndRepliesReachTheCommenter() {
		article(server, "1", "1", b, "First walk");
		// Twelve top-level comments by anna and seven replies by bert to c1, more than one page of
		// each.
		for (int i = 1; i <= 12; i++) {
			comment(server, "c" + i, "1", a, "");
		}
		for (int i = 1; i <= 7; i++) {
			comment(server, "r" + i, "1", b, "c1");
		}
		Harness.signIn(server, b);
		Activity detail = openArticle("1");
		ListView comments = Harness.view(detail, "postbar_detail_listview");
		// The list counts eleven rows for the first page, and the page indicator reads /2 for
		// twelve comments.
		assertEquals(11, comments.getCount());
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("comment c1", "comment r5", "/2")));
		ListView replies = Harness.view(detail, "postbar_detail_review_list");
		// c1 shows five replies and a sixth row. Clicking that row loads the rest, seven replies
		// and one more row, eight in all.
		assertEquals(6, replies.getAdapter().getCount());
		replies.getAdapter().getView(5, null, replies).performClick();
		Harness.settle();
		assertEquals(8, replies.getAdapter().getCount());

		// The reply written from review becomes a comment under c1 and leaves anna, its author,
		// exactly one message.
		Harness.click(detail, "review");
		Activity commit = Harness.next();
		Harness.type(commit, "postbar_commit_content", "Thanks");
		Harness.click(commit, "postbar_commit_btn");
		PostBarArea.Message told = area.messages.get(0);
		assertEquals(Arrays.asList(1, a, "c1"), Arrays.asList(area.messages.size(), told.to, area.comments.get(told.commentId).parentId));

		// right_btn turns to page two, where c11 and c12 follow one leading row.
		Harness.click(detail, "right_btn");
		assertEquals(3, comments.getCount());
		assertEquals("comment c11", ((ArticleDetailData) comments.getItemAtPosition(1)).getContent());
	}

	@Test
	public void myCenterListsMyArticlesAndCommentsAndDeletesThem() {
		article(server, "1", "1", b, "First walk");
		article(server, "2", "1", a, "Second walk");
		comment(server, "c1", "1", a, "");
		Harness.signIn(server, a);
		Activity center = Harness.launch(PostBarCenterActivity.class);
		ListView published = Harness.view(center, "publish_listview");
		assertTrue(Harness.texts(center).contains("Second walk"));
		// The long-click listener is called directly at position 1, the first article, and
		// confirming deletes it from the server too.
		published.getOnItemLongClickListener().onItemLongClick(published, published.getChildAt(1), 1, 1);
		Harness.click(center, "delete_queding");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The adapter keeps two extra rows, so a count of 2 means no article is left.
		assertEquals(0, published.getAdapter().getCount() - 2);
		assertFalse(area.articles.containsKey("2"));

		// Switches the center to its comments tab.
		check(center, "bar_review_btn");
		ListView reviewed = Harness.view(center, "review_listview");
		assertTrue(Harness.texts(center).containsAll(Arrays.asList("First walk", "comment c1")));
		reviewed.getOnItemLongClickListener().onItemLongClick(reviewed, reviewed.getChildAt(1), 1, 1);
		// The confirmation names the article that the comment belongs to.
		assertEquals("您确定要删除First walk这个评论?", ((TextView) Harness.view(center, "delete_content")).getText().toString());
		Harness.click(center, "delete_queding");
		assertTrue(area.comments.isEmpty());
		assertEquals(0, reviewed.getAdapter().getCount() - 2);
	}

	@Test
	public void theCommentPictureTappedAwayIsTheOneRemoved() throws Exception {
		article(server, "7", "1", b, "First walk");
		Harness.signIn(server, a);
		Activity commit = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), PostbarCommitBarActivity.class)
				.putExtra("zoneArticleId", "7").putExtra("parentId", ""));
		LinearLayout photos = Harness.view(commit, "linearLayoutPhoto");
		pickPicture(commit, "postbar_add_photo_btn");
		pickPicture(commit, "postbar_add_photo_btn");
		((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
		// Each preview's second child removes that picture. After the first picture goes, the
		// second becomes child 0 and must survive the next removal.
		View kept = photos.getChildAt(0);
		// Comparing upload keys before and after the third pick isolates the third picture's
		// upload.
		Set<String> before = new HashSet<String>(server.uploads.keySet());
		pickPicture(commit, "postbar_add_photo_btn");
		Set<String> third = new HashSet<String>(server.uploads.keySet());
		third.removeAll(before);
		((ViewGroup) photos.getChildAt(1)).getChildAt(1).performClick();
		// Removing child 1, the third picture, leaves only the kept view.
		assertEquals(1, photos.getChildCount());
		assertSame(kept, photos.getChildAt(0));
		Harness.type(commit, "postbar_commit_content", "Nice view");
		Harness.click(commit, "postbar_commit_btn");
		PostBarArea.Comment sent = area.comments.values().iterator().next();
		assertEquals(1, sent.images.size());
		// The comment carries one image, and it is not the removed third picture's upload.
		assertFalse(third.contains(sent.images.get(0)));
	}
}
