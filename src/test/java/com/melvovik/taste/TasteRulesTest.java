/*
 * Robolectric tests that drive the taste screens through Harness against the stub server. They
 * sign in as the inherited users a and b, click views by id name and follow each newly started
 * activity with Harness.next(). Journeys are either planted in the stub area with journey() or
 * built through the add, edit and place screens, and local drafts are reached through
 * TastePublishDao. Where it can, each test checks the outcome twice: on screen through toasts,
 * texts and list counts, and in the stored data through area.journeys, its likes, photo zans and
 * reviews, or the draft table.
 */
package com.melvovik.taste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.LocationFriendDetailData;
import com.melvovik.data.LocationFriendsData;
import com.melvovik.db.TastePublishDao;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MapSelectPhotosActivity;
import com.melvovik.fengxin.TasteSceneryMainActivity;
import com.melvovik.fengxin.TasteShowPhotoDetialActivity;
import com.melvovik.fengxin.TasteStrategyDetialActivity;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.TasteArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the taste jobs rest on: form checks, paging, sifting, likes once, reviews, login. */
@RunWith(RobolectricTestRunner.class)
public class TasteRulesTest extends TasteBase {

	/**
	 * Collects the journey titles shown in the main list. It skips position 0 and the last
	 * position, because only the rows between them are cast to TasteSceneryTravelData; the last
	 * row is the load-more row that listPagesAndSiftsByTypeAreaAndLikes clicks. With 13 journeys
	 * loaded the list counts 15 rows, so this returns 13 titles.
	 */
	private static List<String> titles(Activity main) {
		List<String> titles = new ArrayList<String>();
		ListView list = Harness.view(main, "tastescenery_listview");
		for (int i = 1; i < list.getCount() - 1; i++) {
			titles.add(((com.melvovik.data.TasteSceneryTravelData) list.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void formChecksTitleAndDatesPlacesStayInThePeriod() {
		Harness.signIn(server, a);
		TasteSceneryMainActivity main = center();
		Harness.click(main, "add_taste");
		Activity add = Harness.next();
		Harness.click(add, "taste_time_layout");
		// The start day is moved on while the end date keeps the wheel's default, so the period
		// ends before it starts.
		spin(add, "pop_day", 1);
		Harness.click(add, "pop_sure");
		Harness.click(add, "end_time_layout");
		Harness.click(add, "pop_sure");
		Harness.click(add, "next_btn");
		// The empty title is reported first, before the period is looked at.
		assertEquals("标题不能为空", lastToast());
		Harness.type(add, "add_title", "一日游");
		Harness.click(add, "next_btn");
		// Once a title is set, the end lying before the start is what stops the form.
		assertTrue(lastToast().startsWith("结束时间必须大于等于起始时间"));
		Harness.click(add, "end_time_layout");
		// Moving the end day by the same step as the start makes the period valid, and next_btn
		// then opens the journey editor.
		spin(add, "pop_day", 1);
		Harness.click(add, "pop_sure");
		Harness.click(add, "next_btn");
		Activity edit = Harness.next();
		Harness.click(edit, "modify_titile");
		Activity modify = Harness.next();
		// The title editor opens with the current title already filled in.
		assertTrue(Harness.texts(modify).containsAll(Arrays.asList("一日游", "确定")));
		Harness.type(modify, "add_title", "西湖一日");
		Harness.click(modify, "modify_sure");
		// Returns from the title screen to the editor, which then shows the new title.
		back(edit, modify);
		assertEquals("西湖一日", Harness.<TextView> view(edit, "journey_title").getText().toString());

		Harness.click(edit, "add_journey");
		Harness.click(Harness.next(), "add_place");
		Activity write = Harness.next();
		Harness.click(write, "place_sure");
		// A place is refused while its name is empty.
		assertEquals("请填写游览地", lastToast());
		Harness.type(write, "taste_write", "西湖");
		Harness.click(write, "place_sure");
		// The place time left at its default comes before the period's start, which was moved on,
		// so it is refused.
		Harness.click(write, "pop_sure");
		assertTrue(lastToast().startsWith("时间不能小于起始时间"));
		// Two steps on passes the period's end and is refused too, and the place screen stays open
		// through both refusals.
		spin(write, "pop_day", 2);
		Harness.click(write, "pop_sure");
		assertTrue(lastToast().startsWith("时间不能大于结束时间"));
		assertFalse(write.isFinishing());

		Harness.click(edit, "show_pic");
		Harness.click(Harness.next(), "showpic_btn");
		// The picture screen wants two images before it accepts.
		assertEquals("请上传两张图片", lastToast());
		Harness.click(edit, "journey_save");
		// Publishing a saved journey without a cover is refused, and nothing reaches the server.
		Harness.click(edit, "taste_publish");
		assertEquals("封面不能为空", lastToast());
		assertTrue(area.journeys.isEmpty());
	}

	/**
	 * Checks that a chosen day which the newly picked month lacks is lowered to that month's last
	 * day.
	 */
	@Test
	public void aDayPastTheEndOfTheNewMonthMovesToItsLast() {
		Harness.signIn(server, a);
		Harness.click(center(), "add_taste");
		Activity add = Harness.next();
		Harness.click(add, "taste_time_layout");
		Harness.click(add, "pop_sure");
		Harness.click(add, "end_time_layout");
		spin(add, "pop_day", 30);
		spin(add, "pop_month", 3); // the 31st, then April
		Harness.click(add, "pop_sure");
		// April has 30 days, so the 31st picked on the day wheel becomes the 30th.
		assertTrue(Harness.<TextView> view(add, "end_time").getText().toString().endsWith("-04月-30日"));
	}

	@Test
	public void listPagesAndSiftsByTypeAreaAndLikes() {
		// Eleven journeys of type "1" at 西湖 by a, then two of type "2" by b; the last one gets a
		// like from a, so the hot order has a clear leader.
		for (int i = 0; i < 11; i++) {
			journey(a, "周末" + i, "1", "西湖");
		}
		journey(b, "东京美食", "2", "东京");
		area.journeys.get(journey(b, "杭州小吃", "2", "河坊街").id).likes.add(a);
		TasteSceneryMainActivity main = Harness.launch(TasteSceneryMainActivity.class);
		// The list opens newest first: the two made last lead, followed by the highest-numbered of
		// the eleven.
		assertEquals(Arrays.asList("杭州小吃", "东京美食", "周末10", "周末9"), titles(main).subList(0, 4));
		ListView list = Harness.view(main, "tastescenery_listview");
		// The load-more row is built from the adapter at the last position and clicked directly.
		View more = list.getAdapter().getView(list.getCount() - 1, null, list);
		more.performClick();
		Harness.settle();
		// One more page brings in all 13 journeys; the next click finds none left and says so.
		assertEquals(13, titles(main).size());
		more.performClick();
		Harness.settle();
		assertEquals("没有更多了", lastToast());

		Harness.click(main, "sift_btn2");
		check(main, "discover_radiobutton");
		check(main, "out_radiobutton");
		Harness.click(main, "sure_btn");
		// The discover and out choices leave only 东京美食, and the heading switches to the discover
		// title.
		assertEquals(Arrays.asList("东京美食"), titles(main));
		assertEquals("发现之旅", Harness.<TextView> view(main, "taste_title22").getText().toString());
		check(main, "unlimited_radiobutton");
		check(main, "in_radiobutton");
		check(main, "hot_radiobutton");
		Harness.click(main, "sure_btn");
		// With no type limit, the in choice and hot order, the liked 杭州小吃 comes ahead of the
		// newest of the rest, and 东京美食 drops out.
		assertEquals(Arrays.asList("杭州小吃", "周末10"), titles(main).subList(0, 2));
		assertFalse(titles(main).contains("东京美食"));
	}

	@Test
	public void likesCountOnceAndReviewsNeedText() {
		TasteArea.Journey j = journey(a, "江南两日", "1", "西湖");
		TasteSceneryMainActivity main = Harness.launch(TasteSceneryMainActivity.class);
		// Without a login, both the center tab and the like button open LoginActivity instead of
		// acting.
		check(main, "tab_mycenter");
		assertEquals(LoginActivity.class.getName(), Harness.next().getClass().getName());
		tap(main, "tastescenery_listview", 1);
		Activity detail = Harness.next();
		Harness.click(detail, "taste_favour_layout");
		assertTrue(Harness.next() instanceof LoginActivity);

		Harness.signIn(server, b);
		Harness.click(detail, "taste_favour_layout");
		Harness.click(detail, "taste_favour_layout");
		// A second like by the same user is refused, so the count stays at one.
		assertEquals(Arrays.asList("赞成功", "您已经赞过了"), Harness.toasts().subList(Harness.toasts().size() - 2, Harness.toasts().size()));
		assertEquals("1", Harness.<TextView> view(detail, "taste_favour").getText().toString());
		// Row 1 of the detail list opens the photo screen. Its praise follows the same once-only
		// rule and is stored on the first photo of the first day.
		tap(detail, "tastescenery_detail_listview", 1);
		Activity pics = Harness.next();
		Harness.click(pics, "taste_pic_praise");
		Harness.click(pics, "taste_pic_praise");
		assertEquals("您已经赞过了", lastToast());
		assertEquals("1", Harness.<TextView> view(pics, "taste_praise_count").getText().toString());
		assertEquals(1, j.likes.size());
		assertEquals(1, j.days.get(0).photos.get(0).zans.size());

		Harness.click(detail, "taste_commit_layout");
		Activity review = Harness.next();
		// A journey with no reviews shows the empty layout.
		assertTrue(shown(Harness.view(review, "no_data_layout_1")));
		Harness.click(review, "commit_public_btn");
		// An empty review is refused; a typed one is listed under the signed-in user's name and
		// stored on the journey.
		assertEquals("请您输入内容，再点OK", lastToast());
		Harness.type(review, "shuruscad", "值得一去");
		Harness.click(review, "commit_public_btn");
		assertTrue(Harness.texts(review).containsAll(Arrays.asList("bert", "值得一去")));
		assertEquals(1, j.reviews.size());
	}

	@Test
	public void centerShowsNoneYetOpensADraftFromYearsAgoAndDeletesIt() {
		Harness.signIn(server, a);
		TasteSceneryMainActivity main = center();
		// A signed-in user with no journeys sees the empty layout in the center.
		assertTrue(shown(Harness.view(main, "no_data_layout_a_1")));
		Harness.click(main, "add_taste");
		Activity add = Harness.next();
		Harness.type(add, "add_title", "一日游");
		Harness.click(add, "taste_time_layout");
		Harness.click(add, "pop_sure");
		Harness.click(add, "end_time_layout");
		Harness.click(add, "pop_sure");
		Harness.click(add, "next_btn");
		Activity edit = Harness.next();
		// Saving and then keeping the journey locally puts it into the draft table rather than
		// publishing it.
		Harness.click(edit, "journey_save");
		Harness.click(edit, "taste_local");
		// kept since a year older than the date wheels list
		TastePublishDao dao = new TastePublishDao(edit);
		ContentValues period = new ContentValues();
		period.put("period", "2001-05-01:2001-05-02");
		// The first draft row's period is rewritten by its ID, in a start:end form.
		dao.updateHistory(dao.fetchTastePublishTableDatas().get(0).getID(), period);

		main = center();
		check(main, "tastes_unpublish");
		ListView drafts = Harness.view(main, "unpublish_listview");
		assertEquals(1, drafts.getCount());
		// Opening the draft and its title editor still shows the saved title, despite the old
		// dates.
		tap(main, "unpublish_listview", 0);
		Harness.click(Harness.next(), "modify_titile");
		assertTrue(Harness.texts(Harness.next()).contains("一日游"));
		// The long press is invoked through the list's own listener on row 0. It raises a dialog
		// whose positive button removes the draft from both the list and the table.
		AdapterView.OnItemLongClickListener longClick = drafts.getOnItemLongClickListener();
		longClick.onItemLongClick(drafts, drafts.getChildAt(0), 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals(0, drafts.getCount());
		assertTrue(new TastePublishDao(main).fetchTastePublishTableDatas().isEmpty());
	}

	@Test
	public void centerRowDeleteAsksFirst() {
		journey(a, "江南两日", "1", "西湖");
		Harness.signIn(server, a);
		TasteSceneryMainActivity main = center();
		Harness.click(main, "taste_delete_btn");
		// Declining the dialog keeps the journey; confirming it deletes the journey on the server
		// and toasts success.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Harness.settle();
		assertEquals(1, area.journeys.size());
		Harness.click(main, "taste_delete_btn");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals("删除成功", lastToast());
		assertTrue(area.journeys.isEmpty());
		assertEquals(2, Harness.<ListView> view(main, "publish_listview").getCount());
	}

	/** Pulling the detail's head lists the author's journeys, this one first; a tap opens another. */
	@Test
	public void detailPullListsTheAuthorsJourneys() {
		journey(a, "江南两日", "1", "西湖", "灵隐寺");
		journey(a, "北京三日", "1", "故宫", "长城", "颐和园");
		TasteSceneryMainActivity main = Harness.launch(TasteSceneryMainActivity.class);
		// Position 2 is 江南两日, because the newer 北京三日 sits at position 1.
		tap(main, "tastescenery_listview", 2);
		Activity detail = Harness.next();
		ListView list = Harness.view(detail, "tastescenery_detail_listview");
		// A press at the top, a small move, a long drag down and a release, sent 100 ms apart at a
		// fixed x, make the pull that lists the author's journeys.
		int[] ys = { 0, 10, 1000, 1000 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, actions[i], 10, ys[i], 0));
		}
		Harness.settle();
		// Places of both journeys are listed; row 1 of place_list is the other journey, and
		// tapping it loads that journey into the head.
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("西湖", "灵隐寺", "故宫", "颐和园")));
		tap(detail, "place_list", 1);
		assertEquals("北京三日", Harness.<TextView> view(detail, "taste_head_title").getText().toString());
	}

	/** Screens nothing in the app opens, started by intent as declared. */
	@Test
	public void photoStrategyAndMapScreensByIntent() {
		journey(a, "江南两日", "1", "西湖", "灵隐寺");
		TasteSceneryMainActivity main = Harness.launch(TasteSceneryMainActivity.class);
		tap(main, "tastescenery_listview", 1);
		tap(Harness.next(), "tastescenery_detail_listview", 1);
		// The intent the detail started for its photo screen is reused with its extras, now aimed
		// at TasteShowPhotoDetialActivity.
		Intent pics = Harness.next().getIntent();
		Activity photos = Harness.launch(new Intent(pics).setClass(main, TasteShowPhotoDetialActivity.class));
		assertTrue(Harness.texts(photos).containsAll(Arrays.asList("西湖的照片", "0")));
		// The strategy screen shows the text passed in its Taste extra.
		Activity strategy = Harness.launch(new Intent(main, TasteStrategyDetialActivity.class).putExtra("Taste", "先去西湖"));
		assertTrue(Harness.texts(strategy).contains("先去西湖"));

		// Builds a friend list of a and then b, each with an empty portrait, for the map screen.
		LocationFriendsData friends = new LocationFriendsData();
		friends.setDetailData(new ArrayList<LocationFriendDetailData>());
		for (String number : new String[] { a, b }) {
			LocationFriendDetailData friend = new LocationFriendDetailData();
			friend.setNumber(number);
			friend.setPortrait("");
			friends.getDetailData().add(friend);
		}
		Activity map = Harness.launch(new Intent(main, MapSelectPhotosActivity.class).putExtra("sort", 1).putExtra("data", friends));
		// Grid position 1 is b, so the started UserInfoActivity carries b's number.
		tap(map, "album_gridview", 1);
		Intent user = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(b, user.getStringExtra("number"));
	}
}
