/*
 * Drives whole taste jobs through the app's own screens on top of TasteBase's fixture. The private
 * helpers chain screens the way the app starts them: each click that opens a screen is followed by
 * Harness.next to take it, and each finished child is handed back with back, innermost first, so
 * every parent receives what it would from the platform. The tests end by checking screen texts,
 * the stub server's taste area and the local draft table.
 */
package com.melvovik.taste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.ImageInfo;
import com.melvovik.data.JourneyData;
import com.melvovik.data.TasteSceneryTravelDetailImgData;
import com.melvovik.data.TasteSceneryTravelDetailPicData;
import com.melvovik.db.TastePublishDao;
import com.melvovik.fengxin.TasteEditJourneyActivity;
import com.melvovik.fengxin.TasteSceneryMainActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.TasteArea;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of the taste area, each through its screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class TasteJobsTest extends TasteBase {

	/** A day added through the place screens: a place written by hand, its date turned on by days. */
	private void addDay(Activity edit, String place, int day) {
		// Edit opens select, which opens write; results unwind in reverse, write into select first
		// and then select into edit.
		Harness.click(edit, "add_journey");
		Activity select = Harness.next();
		Harness.click(select, "add_place");
		Activity write = Harness.next();
		Harness.type(write, "taste_write", place);
		Harness.click(write, "place_sure");
		// Day counts from the trip's start: 0 leaves the date wheel where it opens, and 1 moves it
		// one day on.
		spin(write, "pop_day", day);
		Harness.click(write, "pop_sure");
		back(select, write);
		back(edit, select);
	}

	/** Picks pictures of the grid of the tab for a day's photos. */
	private void addPhotos(Activity modify, String tab, String grid, int... positions) {
		Harness.click(modify, "add_photo");
		Activity photos = Harness.next();
		check(photos, tab);
		for (int p : positions) {
			tap(photos, grid, p);
		}
		// The button label counts the picks, so two taps show "确定(2)"; checking it before
		// confirming shows that each tap added a separate picture.
		assertEquals("确定(" + positions.length + ")", Harness.<android.widget.Button> view(photos, "sure_btn").getText());
		Harness.click(photos, "sure_btn");
		back(modify, photos);
	}

	private void pickGallery(Activity screen, String slot, String path) {
		Harness.click(screen, slot);
		Harness.click(screen, "garrely");
		// The gallery request is taken from the application shadow and answered with a file uri of
		// the given path, as if the user had picked it.
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
		Harness.settle();
	}

	/** Starts "江南两日" from the centre screen, ending a day later, with the days 西湖 and 灵隐寺. */
	private TasteEditJourneyActivity twoDayTrip(Activity main) {
		Harness.click(main, "add_taste");
		Activity add = Harness.next();
		Harness.type(add, "add_title", "江南两日");
		// The start popup is confirmed unmoved and the end popup is moved one day, giving a
		// two-day period for the two days added below.
		Harness.click(add, "taste_time_layout");
		Harness.click(add, "pop_sure");
		Harness.click(add, "end_time_layout");
		spin(add, "pop_day", 1);
		Harness.click(add, "pop_sure");
		Harness.click(add, "next_btn");
		TasteEditJourneyActivity edit = Harness.next();
		// Days are added in this order, so row 0 of journey_listview is 西湖 and row 1 is 灵隐寺, which
		// the tests rely on.
		addDay(edit, "西湖", 0);
		addDay(edit, "灵隐寺", 1);
		return edit;
	}

	/** Writes the trip's strategy and picks its two show pictures. */
	private void strategyAndPictures(Activity edit) throws Exception {
		Harness.click(edit, "write_strategy");
		Activity strategy = Harness.next();
		Harness.type(strategy, "edit_strategy", "早上去湖边");
		Harness.click(strategy, "strategy_sure");
		back(edit, strategy);
		Harness.click(edit, "show_pic");
		Activity show = Harness.next();
		// picture(null) files have no images row, so they reach the show screen only through these
		// gallery results.
		pickGallery(show, "taste_layout", picture(null));
		pickGallery(show, "scenery_layout", picture(null));
		Harness.click(show, "showpic_btn");
		back(edit, show);
	}

	/** Picks and crops the trip's cover, saves and publishes it. */
	private void cropCoverAndPublish(Activity edit) throws Exception {
		pickGallery(edit, "photo_cover_btn", picture(null));
		// Picking the cover starts a crop request; the test answers it with a 90x30 bitmap in the
		// "data" extra in place of a cropped image.
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888)));
		Harness.settle();
		Harness.click(edit, "journey_save");
		Harness.click(edit, "taste_publish");
		// A successful publish finishes the edit screen, so callers read the outcome from the
		// server afterwards.
		assertTrue(edit.isFinishing());
	}

	@Test
	public void draftTwoDaysWithThreePhotosSurvivesClosing() throws Exception {
		// Three seeded pictures, two of them in the Camera bucket, give the day screens' camera
		// and album grids something to pick.
		picture("Camera");
		picture("Camera");
		picture("Weixin");
		Harness.signIn(server, a);
		TasteSceneryMainActivity main = center();
		TasteEditJourneyActivity edit = twoDayTrip(main);

		// Row 0 opens the first day's modify screen, whose title joins the date and the place.
		tap(edit, "journey_listview", 0);
		Activity modify = Harness.next();
		assertEquals("01-01-西湖", Harness.<TextView> view(modify, "modify_title").getText().toString());
		// Positions 0 and 1 add both camera pictures to day one; photo 0 then gets a description
		// and photo 1 is chosen as cover.
		addPhotos(modify, "radio_camera", "image_camera_listview", 0, 1);
		tap(modify, "image_camera_listview", 0);
		Activity photo = Harness.next();
		Harness.click(photo, "add_des");
		Activity des = Harness.next();
		Harness.type(des, "edit_photo_des", "湖上的船");
		Harness.click(des, "photo_des_sure");
		back(photo, des);
		((com.melvovik.fengxin.TasteEditPhotoActivity) photo).btnClickReturnBeforeActivity(null);
		// The screen's return method, called just above with a null view in place of its back
		// button, sets the result handed back here.
		back(modify, photo);
		Harness.click(modify, "set_cover");
		Activity cover = Harness.next();
		// Position 1 of the cover screen's grid is the second photo, which later reads back with
		// cover_flag 1.
		tap(cover, "image_camera_listview", 1);
		((com.melvovik.fengxin.TasteSetCoverActivity) cover).btnClickReturnBeforeActivity(null);
		back(modify, cover);
		((com.melvovik.fengxin.TasteModifyJourneyActivity) modify).btnClickReturnBeforeActivity(null);
		back(edit, modify);

		tap(edit, "journey_listview", 1);
		modify = Harness.next();
		addPhotos(modify, "radio_gallery", "image_gallery_listview", 0);
		((com.melvovik.fengxin.TasteModifyJourneyActivity) modify).btnClickReturnBeforeActivity(null);
		back(edit, modify);

		strategyAndPictures(edit);
		Harness.click(edit, "journey_save");
		// taste_local keeps the trip as a local draft instead of publishing it, and closes the
		// edit screen.
		Harness.click(edit, "taste_local");
		assertTrue(edit.isFinishing());

		// A fresh centre screen is launched, so the draft has to come back from what was saved
		// rather than from the closed screen.
		main = center();
		check(main, "tastes_unpublish");
		assertTrue(Harness.texts(main).containsAll(Arrays.asList("江南两日", "anna")));
		tap(main, "unpublish_listview", 0);
		edit = Harness.next();
		// Each day row shows its place and a picture count: 2 for the first day and 1 for the
		// second.
		assertTrue(Harness.texts(edit).containsAll(Arrays.asList("西湖", "图片(2)", "灵隐寺", "图片(1)")));
		ListView days = Harness.view(edit, "journey_listview");
		List<ImageInfo> first = ((JourneyData) days.getAdapter().getItem(0)).getPictureList();
		assertEquals("湖上的船", first.get(0).getDes());
		assertEquals(1, first.get(1).getCover_flag());
		Harness.click(edit, "write_strategy");
		assertEquals("早上去湖边", Harness.<TextView> view(Harness.next(), "edit_strategy").getText().toString());

		cropCoverAndPublish(edit);
		// Only one journey exists on the server, so the first value is the one just published.
		TasteArea.Journey j = area.journeys.values().iterator().next();
		assertEquals(a, j.memberId);
		// Title, sort and strategy are joined with "|" so that one assert checks all three.
		assertEquals("江南两日|1|早上去湖边", j.title + "|" + j.sort + "|" + j.strategy);
		assertEquals(2, j.days.size());
		// Day one's first photo keeps its description and an empty cover field while its second
		// carries a cover value; day two's single photo has its own value.
		assertEquals("西湖|湖上的船||1:1|灵隐寺|1:2", j.days.get(0).place + "|" + j.days.get(0).photos.get(0).content + "|"
				+ j.days.get(0).photos.get(0).cover + "|" + j.days.get(0).photos.get(1).cover + "|" + j.days.get(1).place + "|"
				+ j.days.get(1).photos.get(0).cover);
		// Both the cover and a day photo must name files the server actually stored.
		assertTrue(server.uploads.containsKey(j.cover) && server.uploads.containsKey(j.days.get(1).photos.get(0).image));
		// The reopened draft is gone from the local table once it is published.
		assertTrue(new TastePublishDao(edit).fetchTastePublishTableDatas().isEmpty());
	}
	@Test
	public void aTripWhoseSecondDayHasNoPicturesIsPublished() throws Exception {
		// Only one picture is seeded and only day one gets it, so day two must reach the server as
		// a day with an empty photo list.
		picture("Camera");
		Harness.signIn(server, a);
		TasteEditJourneyActivity edit = twoDayTrip(center());
		tap(edit, "journey_listview", 0);
		Activity modify = Harness.next();
		addPhotos(modify, "radio_camera", "image_camera_listview", 0);
		((com.melvovik.fengxin.TasteModifyJourneyActivity) modify).btnClickReturnBeforeActivity(null);
		back(edit, modify);
		strategyAndPictures(edit);
		cropCoverAndPublish(edit);
		TasteArea.Journey j = area.journeys.values().iterator().next();
		assertEquals("西湖|1|灵隐寺|0", j.days.get(0).place + "|" + j.days.get(0).photos.size() + "|" + j.days.get(1).place + "|"
				+ j.days.get(1).photos.size());
	}

	@Test
	public void listAndSearchByTitle() {
		// Two journeys published directly on the server, one by a and one by b, fill the list
		// without going through the screens.
		journey(a, "江南两日", "1", "西湖", "灵隐寺");
		journey(b, "东京美食", "2", "东京");
		TasteSceneryMainActivity main = Harness.launch(TasteSceneryMainActivity.class);
		List<String> texts = Harness.texts(main);
		// The journey published second must be listed above the first.
		assertTrue(texts.indexOf("东京美食") >= 0 && texts.indexOf("东京美食") < texts.indexOf("江南两日"));
		assertTrue(texts.containsAll(Arrays.asList("anna", "bert")));
		// the menu's row of this screen only closes the menu
		tap(main, "menu_listview", 7);
		assertNull(Harness.next());
		Harness.click(main, "sift_btn2");
		Harness.type(main, "sift_edit", "江南两日");
		Harness.click(main, "edit_btn");
		texts = Harness.texts(main);
		// The search keeps only the rows whose title matches the typed text.
		assertTrue(texts.contains("江南两日") && !texts.contains("东京美食"));
	}

	@Test
	public void detailReviewOfAPhotoAndRemoval() {
		journey(a, "江南两日", "1", "西湖", "灵隐寺");
		// b views a's journey, so the reviewer is not the author.
		Harness.signIn(server, b);
		TasteSceneryMainActivity main = Harness.launch(TasteSceneryMainActivity.class);
		// Position 1 is the first journey row; position 0 is the list's header, as titles in
		// TasteRulesTest also assumes.
		tap(main, "tastescenery_listview", 1);
		Activity detail = Harness.next();
		assertTrue(Harness.texts(detail).containsAll(Arrays.asList("江南两日", "anna", "江南两日的攻略", "1", "西湖")));
		ListView days = Harness.view(detail, "tastescenery_detail_listview");
		// In the detail list, position 1 is the first day, 西湖, and position 2 the second, 灵隐寺.
		assertEquals("灵隐寺", ((TasteSceneryTravelDetailPicData) days.getItemAtPosition(2)).getPlace());
		tap(detail, "tastescenery_detail_listview", 1);
		Activity pics = Harness.next();
		assertTrue(Harness.texts(pics).containsAll(Arrays.asList("西湖", "2015-05-01", "西湖的照片")));
		ListView photos = Harness.view(pics, "pic_listview");
		assertEquals("灵隐寺的照片", ((TasteSceneryTravelDetailImgData) photos.getItemAtPosition(1)).getDescription());
		Harness.click(pics, "taste_pic_review");
		Activity review = Harness.next();
		Harness.type(review, "shuruscad", "湖水真清");
		Harness.click(review, "commit_public_btn");
		assertTrue(Harness.texts(review).contains("湖水真清"));

		// Signed in as the author, a opens the same journey from the centre, where
		// publish_listview position 1 is its row.
		Harness.signIn(server, a);
		main = center();
		tap(main, "publish_listview", 1);
		detail = Harness.next();
		tap(detail, "tastescenery_detail_listview", 1);
		pics = Harness.next();
		assertEquals("1", Harness.<TextView> view(pics, "taste_commit_count").getText().toString());
		Harness.click(pics, "taste_pic_review");
		assertTrue(Harness.texts(Harness.next()).containsAll(Arrays.asList("bert", "湖水真清")));
		// Deleting from the detail screen toasts success; its result is then handed to main so the
		// centre list reloads.
		Harness.click(detail, "taste_delete");
		assertEquals("删除成功", Harness.toasts().get(Harness.toasts().size() - 1));
		back(main, detail);
		assertTrue(area.journeys.isEmpty());
		// the list keeps only its pull header and footer
		assertEquals(2, Harness.<ListView> view(main, "publish_listview").getCount());
	}
}
