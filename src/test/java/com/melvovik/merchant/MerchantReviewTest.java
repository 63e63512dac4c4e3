/*
 * Covers a merchant's reviews as a user writes and reads them: the list screen, the write screen
 * with its checks and a picked photo, paging, pull to reload, friends' reviews and a member's
 * footprints. Reviews are seeded into area.reviews with the review helper or written through the
 * screen. Every check reads either that store or the rows a list shows. Each screen is launched
 * and driven on its own, so results between screens are handed on by hand.
 */
package com.melvovik.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.melvovik.fengxin.FoodFootprintActivity;
import com.melvovik.fengxin.MerchantCommitActivity;
import com.melvovik.fengxin.MerchantFriendsCommitActivity;
import com.melvovik.start.Harness;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Reviews of a merchant: the list, writing one with a photo, friends' reviews, footprints. */
@RunWith(RobolectricTestRunner.class)
public class MerchantReviewTest extends MerchantBase {
	@Test
	public void aReviewWithAPhotoJoinsTheList() throws Exception {
		Harness.signIn(server, a);
		Activity detail = detail("1");
		Harness.click(detail, "commit_layout");
		Activity reviews = Harness.next();
		// Merchant 1 has no reviews yet, so the empty layout shows.
		assertTrue(shown(reviews, "no_data_layout_1"));
		Harness.click(reviews, "commit_public_btn");
		Activity write = Harness.next();
		// Scores are 4, 5, 3 and 4 for general, taste, environment and service, and only the first
		// two are checked in the stored review.
		rate(write, 4, 5, 3, 4);
		Harness.type(write, "my_review_per", "80");
		Harness.type(write, "my_review_edit", "白切鸡很嫩");
		// The storage state is set before the camera button is pressed, and garrely then starts a
		// gallery pick for a result.
		ShadowEnvironment.setExternalStorageState("mounted");
		Harness.click(write, "commit_camera_btn");
		Harness.click(write, "garrely");
		Intent gallery = shadowOf(write).getNextStartedActivityForResult().intent;
		// A real 40 by 30 PNG is written to a temp file and returned as the gallery's result,
		// giving the screen a file it can decode and show in img_layout.
		File png = File.createTempFile("dish", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Harness.settle();
		assertTrue(shown(write, "img_layout"));
		Harness.click(write, "review_publish_btn");
		assertEquals("点评成功", toast());
		// Publishing finishes the write screen with code 21320. That code is passed to the list
		// screen by hand so the list reloads.
		assertEquals(21320, shadowOf(write).getResultCode());
		shadowOf(reviews).receiveResult(write.getIntent(), 21320, null);
		Harness.settle();

		// The stored review holds the author's number, text, scores and price as strings. Its
		// imageReview names an upload the server received.
		Map<String, Object> stored = area.reviews.get(0);
		assertEquals(Arrays.asList(a, "白切鸡很嫩", "4", "5", "80"), Arrays.asList(stored.get("memberId"), stored.get("content"),
				stored.get("generalScore"), stored.get("tasteScore"), stored.get("perCapita")));
		assertTrue(server.uploads.containsKey(stored.get("imageReview")));
		assertTrue(shown(reviews, "commit_listview"));
		assertEquals(Arrays.asList("白切鸡很嫩"), column(reviews, "commit_listview", "review_content"));
		// The general score 4 appears on the row as this rating text.
		assertEquals(Arrays.asList("总体评价  非常好"), column(reviews, "commit_listview", "review_detial"));
		assertEquals(Arrays.asList("anna"), column(reviews, "commit_listview", "review_username"));
	}

	/** Sets the four ratings of the review screen, as a tap on the stars does. */
	private static void rate(Activity write, int general, int taste, int environment, int service) {
		((RatingBar) Harness.view(write, "generalScore_rating")).setRating(general);
		((RatingBar) Harness.view(write, "tasteScore_rating")).setRating(taste);
		((RatingBar) Harness.view(write, "environmentScore_rating")).setRating(environment);
		((RatingBar) Harness.view(write, "serviceScore_rating")).setRating(service);
	}

	@Test
	public void aReviewNeedsTextScoresAndPrice() {
		Harness.signIn(server, a);
		// This screen reads merchantId with a small m, unlike the MerchantId that other screens
		// take.
		Activity write = launch(com.melvovik.fengxin.MyReviewActivity.class, "merchantId", "1");
		// The checks run in a fixed order, text, general score, then price. Each refusal is a
		// toast, and nothing is stored.
		Harness.click(write, "review_publish_btn");
		assertEquals("说说您对这家店的评价吧！", toast());
		Harness.type(write, "my_review_edit", "好吃");
		Harness.click(write, "review_publish_btn");
		assertEquals("您给多少总体评分啊？", toast());
		rate(write, 4, 4, 4, 4);
		Harness.click(write, "review_publish_btn");
		assertEquals("这里人均大概多少钱呢？", toast());
		assertTrue(area.reviews.isEmpty());
		Harness.type(write, "my_review_per", "50");
		Harness.click(write, "review_publish_btn");
		assertEquals(1, area.reviews.size());
	}

	@Test
	public void reviewsComeAPageAtATimeNewestFirstAndAPullReloadsThem() {
		// Eleven reviews, even ones by anna and odd ones by bert. The first page shows ten, newest
		// first.
		for (int i = 1; i <= 11; i++) {
			review(i % 2 == 0 ? a : b, "1", "第" + i + "条");
		}
		Activity reviews = launch(MerchantCommitActivity.class, "MerchantId", "1");
		assertEquals(10, column(reviews, "commit_listview", "review_content").size());
		assertEquals("第11条", column(reviews, "commit_listview", "review_content").get(0));
		// Added after the list loaded, so only a reload can show it.
		review(a, "1", "第12条");
		View list = Harness.view(reviews, "commit_listview");
		long now = SystemClock.uptimeMillis();
		// A drag at x 50 from y 10 to y 600, sent straight to the list's touch handler: down, a
		// small move, a long move of 580 pixels, then up, which the list takes as a pull to
		// reload.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_MOVE, 600 },
				{ MotionEvent.ACTION_UP, 600 } }) {
			list.onTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
		}
		Harness.settle();
		assertEquals("第12条", column(reviews, "commit_listview", "review_content").get(0));
		// The footer's clickable view is the parent of footer_progress.
		View more = (View) Harness.view(reviews, "footer_progress").getParent();
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Harness.settle();
		// With twelve reviews the first page holds 12 down to 3, so the load-more page puts 第2条 at
		// index 10. No page follows, so the footer goes GONE.
		assertEquals("第2条", column(reviews, "commit_listview", "review_content").get(10));
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aPullAfterLoadingMoreStartsThePagesAgain() {
		// Twenty-one reviews: page one holds 21 to 12, page two 11 to 2, page three only 1.
		for (int i = 1; i <= 21; i++) {
			review(a, "1", "第" + i + "条");
		}
		Activity reviews = launch(MerchantCommitActivity.class, "MerchantId", "1");
		View more = (View) Harness.view(reviews, "footer_progress").getParent();
		more.performClick();
		Harness.settle();
		assertEquals(20, column(reviews, "commit_listview", "review_content").size());
		View list = Harness.view(reviews, "commit_listview");
		long now = SystemClock.uptimeMillis();
		// the first drag takes the list back to the top, the second pulls it
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_MOVE, 600 },
				{ MotionEvent.ACTION_UP, 600 }, { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_MOVE, 600 },
				{ MotionEvent.ACTION_UP, 600 } }) {
			list.onTouchEvent(MotionEvent.obtain(now, now, step[0], 50, step[1], 0));
			// Settling after each event lets the first drag's scroll finish before the second drag
			// starts.
			Harness.settle();
		}
		// The pull brings back only the first page of ten. The next load-more then starts again at
		// 第11条 rather than at the third page's 第1条.
		assertEquals(10, column(reviews, "commit_listview", "review_content").size());
		more.performClick();
		Harness.settle();
		assertEquals("第11条", column(reviews, "commit_listview", "review_content").get(10));
	}

	@Test
	public void friendsReviewsAreThoseOfTheMembersFollowed() {
		String c = user("carl");
		review(b, "1", "B说好");
		review(c, "1", "C说一般");
		// anna follows bert but not carl, so only bert's review counts as a friend's.
		server.follows(a).add(b);
		Harness.signIn(server, a);
		// The merchant's name, address, distance and photo are passed as extras.
		Activity friends = launch(MerchantFriendsCommitActivity.class, "MerchantId", "1", "name", "粤香楼", "address", "天河路1号",
				"distance", "1.2", "photo", "m1.jpg");
		assertEquals("1", text(friends, "merchant_commit_num"));
		assertEquals(Arrays.asList("B说好"), column(friends, "commit_listview", "review_content"));
		// The merchant photo opens merchant 1's detail.
		Harness.click(friends, "merchant_photo");
		assertEquals("1", started().getStringExtra("MerchantId"));
	}

	@Test
	public void footprintsAreTheMerchantsAMemberReviewed() {
		review(b, "1", "好");
		review(b, "3", "辣");
		// bert reviews merchant 1 twice, so his footprints count two merchants, not three reviews.
		review(b, "1", "又来了");
		// The key protrait is spelled as it stands.
		Activity foot = launch(FoodFootprintActivity.class, "number", b, "protrait", "");
		assertEquals("TA去过的餐厅：2家", text(foot, "footprint_tip"));
		tap(foot, "footprint_gridview", 0);
		assertEquals("1", started().getStringExtra("MerchantId"));
		// anna has no reviews, so the empty tip shows.
		foot = launch(FoodFootprintActivity.class, "number", a, "protrait", "");
		assertEquals("TA还没有留下美食足迹", text(foot, "footprint_tip"));
	}

	private void review(String by, String merchantId, String content) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("merchantId", merchantId);
		r.put("memberId", by);
		r.put("content", content);
		r.put("generalScore", "3");
		r.put("imageReview", "");
		// Times are whole seconds, so reviews added within one second share a time.
		r.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		area.reviews.add(r);
	}
}
