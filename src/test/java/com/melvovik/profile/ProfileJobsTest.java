/*
 * Walks two users through the profile end to end against the stub server. One edits every part of
 * their info through the picker screens, and both then see the saved values on the info, user and
 * friend screens. Each picker is opened by a click, taken with Harness.next and driven by the base
 * helpers. It is then closed with back, which feeds its result to the edit screen. The edit goes
 * to the server only when info_edit is clicked again.
 */
package com.melvovik.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvovik.fengxin.EditTextActivity;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.InfoEditActivity;
import com.melvovik.fengxin.InfoEditLabelActivity;
import com.melvovik.fengxin.InfoEditSelectbackgroundActivity;
import com.melvovik.fengxin.InfoEditSeleteActivity;
import com.melvovik.fengxin.ImageViewZoomActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.fragment.FriendFragment;
import com.melvovik.fragment.TabMineFragment;
import com.melvovik.helper.Util;
import com.melvovik.start.Harness;
import com.melvovik.stub.LoveHelpArea;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of the profile as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends ProfileBase {

	@Test
	public void newUserEditsInfoAndSeesItAfterTheAppStartsAgain() throws Exception {
		Harness.signIn(server, a);
		FragmentActivity mine = show(new TabMineFragment());
		Harness.click(mine, "per_btn");
		InfoActivity info = Harness.next();
		Harness.click(info, "info_edit");
		InfoEditActivity edit = Harness.next();

		Harness.click(edit, "username_layout");
		InfoEditSeleteActivity name = Harness.next();
		Harness.type(name, "content_edit_love", "Amy");
		Harness.click(name, "text_edit_sure");
		back(edit, name);

		tapItem(edit, "personal_list", 2);
		InfoEditSeleteActivity birthday = Harness.next();
		// These spins must end on the year 27 before now, March and day 7, which the assertions
		// below check along with the star field derived from them.
		spin(birthday, "pop_year", 2);
		spin(birthday, "pop_month", 2);
		spin(birthday, "pop_day", 6);
		Harness.click(birthday, "text_edit_sure");
		back(edit, birthday);

		Harness.click(edit, "label_layout");
		InfoEditLabelActivity labels = Harness.next();
		tapItem(labels, "colour_gridview_select", 0);
		tapItem(labels, "colour_gridview_select2", 0);
		Harness.click(labels, "per_label_btn");
		back(edit, labels);

		Harness.click(edit, "back_layout");
		InfoEditSelectbackgroundActivity backs = Harness.next();
		// Grid item 2 is saved as background id 2, which both info screens then show as back_03.
		tapItem(backs, "back_gridview", 2);
		Harness.click(backs, "per_editback_btn");
		back(edit, backs);

		sdCard();
		// This is counted before the save, so the check below proves exactly one new upload.
		int uploads = server.uploads.size();
		Harness.click(edit, "protrait_layout");
		pickPhoto(edit);
		Harness.click(edit, "info_edit");
		assertTrue(edit.isFinishing());

		int year = Calendar.getInstance().get(Calendar.YEAR) - 27;
		Map<String, Object> amy = server.users.get(a);
		assertEquals("Amy", amy.get("nickName"));
		assertEquals(year + "-03-07", amy.get("birthday"));
		assertEquals("12", amy.get("star"));
		assertEquals(Arrays.asList("电影", "篮球"), amy.get("label"));
		assertEquals("2", amy.get("imZoneBackGroundId"));
		assertTrue(server.uploads.containsKey(amy.get("portrait")));
		assertEquals(uploads + 1, server.uploads.size());

		// Signing in again and rebuilding the tab reads everything back from the server, as a
		// fresh start would.
		Harness.signIn(server, a);
		mine = show(new TabMineFragment());
		Harness.click(mine, "per_btn");
		info = Harness.next();
		assertTrue(Harness.texts(info).containsAll(Arrays.asList("Amy", year + "-03-07", "27")));
		assertShowsLabelsBackgroundAndPhoto(info);

		Harness.signIn(server, b);
		assertShowsLabelsBackgroundAndPhoto(launch(InfoActivity.class, "number", a));
		UserInfoActivity user = launch(UserInfoActivity.class, "number", a);
		assertTrue(Harness.texts(user).containsAll(Arrays.asList("Amy", "双鱼座", "27")));
		assertEquals(R.drawable.back_03, shadowOf(((ImageView) Harness.view(user, "iv_personal_bg2")).getDrawable()).getCreatedFromResId());
		Harness.click(user, "guan_btn");
		Harness.click(user, "sure_bth");
		// Advances the main looper by 400 ms so that work the follow confirmation posted with a
		// delay has run before the remark screen is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		EditTextActivity remark = Harness.next();
		Harness.type(remark, "edit_remark", "小艾");
		Harness.click(remark, "next_action");
		back(user, remark);
		assertEquals("小艾", area.remark(b, a));

		FragmentActivity friends = show(new FriendFragment());
		tapItem(friends, "friend_xlistview", 1);
		assertTrue(Harness.texts(friends).contains("小艾"));
	}

	static void assertShowsLabelsBackgroundAndPhoto(InfoActivity info) {
		ListView list = Harness.view(info, "rt_listview");
		assertEquals(R.drawable.back_03, shadowOf(((ImageView) Harness.view(info, "iv_info_bg")).getDrawable()).getCreatedFromResId());
		ImageView portrait = Harness.view(info, "portrait");
		// The exact class comparison keeps BitmapDrawable subclasses from passing, while a
		// TransitionDrawable also counts as loaded. Either must appear within Harness.until.
		assertTrue(Harness.until(() -> portrait.getDrawable() instanceof TransitionDrawable
				|| portrait.getDrawable().getClass() == BitmapDrawable.class));
		// The labels row lies past the first screen of rows, so the list is scrolled and laid out
		// before its texts are read.
		list.setSelection(13);
		Harness.settle();
		assertTrue(Harness.texts(info).containsAll(Arrays.asList("个人标签", "电影", "篮球")));
	}

	@Test
	public void albumPhotosGoToTheLoveHelpAndOpenZoomed() throws Exception {
		// The post already has an image. After saving, this same object must carry the new
		// upload's key, so the server area updates it in place.
		LoveHelpArea.Post love = new LoveHelpArea.Post();
		love.id = "5";
		love.number = a;
		love.image = "old.jpg";
		server.area(LoveHelpArea.class).posts.add(love);
		Harness.signIn(server, a);
		InfoActivity info = launch(InfoActivity.class, "number", a);
		Harness.click(info, "info_edit");
		InfoEditActivity edit = Harness.next();
		sdCard();
		Harness.click(edit, "love_add_photo_btn");
		pickPhoto(edit);
		Harness.click(edit, "info_edit");
		Harness.click(edit, "sure_bth");
		String photo = (String) server.users.get(a).get("memberPhotos");
		assertTrue(server.uploads.containsKey(photo));
		assertEquals(photo, love.image);
		back(info, edit);

		Harness.click(info, "pic_btn");
		ListView list = Harness.view(info, "rt_listview");
		// Row 1's iv_1 view is clicked directly rather than through tapItem, so the thumbnail's
		// own click listener is what opens the zoom screen.
		list.getChildAt(1).findViewById(R.id.iv_1).performClick();
		ImageViewZoomActivity zoom = Harness.next();
		ViewGroup pager = Harness.view(zoom, "photopicturedetail_gallery");
		ImageView page = (ImageView) pager.getChildAt(0);
		assertTrue(Harness.until(() -> page.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) page.getDrawable()).getBitmap() != null));
		Harness.click(zoom, "save_btn");
		// The saved file is named after the upload key inside Util.setMkdir's directory, and it
		// must reach the uploaded byte length.
		File saved = new File(Util.setMkdir(zoom) + photo);
		assertTrue(Harness.until(() -> saved.length() == server.uploads.get(photo).length));
	}
}
