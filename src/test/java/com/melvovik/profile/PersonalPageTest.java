/*
 * Drives the personal page editor as user A. Each field opens its own screen, and that screen's
 * result is handed back to the editor before the next step. Only pressing per_edit_btn in the
 * editor saves to the stub server, and the test then checks both the server's user map and the
 * page. The photo tests add pictures through the picker and check what is uploaded and kept. A
 * photo deleted before saving is not saved. A second edit keeps the existing labels and album, and
 * deleting a saved photo removes it from both the page and the info album.
 */
package com.melvovik.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.PersonalInfoActivity;
import com.melvovik.fengxin.PersonalInfoEditActivity;
import com.melvovik.fengxin.PersonalInfoEditLabelActivity;
import com.melvovik.fengxin.PersonalInfoEditSelectbackgroundActivity;
import com.melvovik.fengxin.PersonalInfoEditSeleteActivity;
import com.melvovik.fengxin.PersonalInfoEditWriteActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fragment.TabMineFragment;
import com.melvovik.start.Harness;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal page and its editor. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest extends ProfileBase {

	@Test
	public void personalPageIsEditedAndShownAgain() {
		Harness.signIn(server, a);
		PersonalInfoActivity page = launch(PersonalInfoActivity.class);
		Harness.click(page, "per_edit_btn");
		PersonalInfoEditActivity edit = Harness.next();

		Harness.click(edit, "nickname_layout");
		PersonalInfoEditWriteActivity name = Harness.next();
		Harness.type(name, "content_edit_love", "Ann");
		Harness.click(name, "text_edit_write");
		back(edit, name);

		// The first row of the personal list opens the gender selection screen.
		tapItem(edit, "personal_list", 0);
		PersonalInfoEditSeleteActivity sex = Harness.next();
		Harness.click(sex, "per_female_button");
		Harness.click(sex, "text_edit_sure");
		back(edit, sex);

		Harness.click(edit, "label_layout");
		PersonalInfoEditLabelActivity labels = Harness.next();
		// Picks item 1 of the first label category, then item 0 after switching to the character
		// category; the two are stored in the order picked.
		tapItem(labels, "colour_gridview_select", 1);
		Harness.click(labels, "label_character");
		tapItem(labels, "colour_gridview_select", 0);
		Harness.click(labels, "per_label_btn");
		back(edit, labels);

		Harness.click(edit, "back_layout");
		PersonalInfoEditSelectbackgroundActivity backs = Harness.next();
		// Picking background item 1 is expected to be stored as background id "1".
		tapItem(backs, "back_gridview", 1);
		Harness.click(backs, "per_editback_btn");
		back(edit, backs);

		Harness.click(edit, "per_edit_btn");
		back(page, edit);
		Map<String, Object> ann = server.users.get(a);
		assertEquals("Ann", ann.get("nickName"));
		// The test expects this stored gender code and the page text shown below.
		assertEquals("L", ann.get("gender"));
		// The second test shows item 0 of the first category is 阳光 and item 1 is 帅气, so this pair
		// is item 1 followed by the character item.
		assertEquals(Arrays.asList("帅气", "开朗"), ann.get("label"));
		assertEquals("1", ann.get("imZoneBackGroundId"));
		assertTrue(Harness.texts(page).containsAll(Arrays.asList("Ann", "女")));
	}

	@Test
	public void aNewPhotoDeletedBeforeSavingIsNotSaved() throws Exception {
		Harness.signIn(server, a);
		PersonalInfoActivity page = launch(PersonalInfoActivity.class);
		Harness.click(page, "per_edit_btn");
		PersonalInfoEditActivity edit = Harness.next();
		sdCard();
		Harness.click(edit, "take_layout");
		pickPhoto(edit);
		// Takes a snapshot of the uploads after the first pick, so the second pick's upload can be
		// told apart from it.
		Set<String> first = new HashSet<String>(server.uploads.keySet());
		Harness.click(edit, "personal_photo_btn");
		pickPhoto(edit);
		ViewGroup added = Harness.view(edit, "photos_linear2");
		((ViewGroup) added.getChildAt(0)).getChildAt(1).performClick();
		// The remove control is the second child of the first added photo, so one added photo is
		// left.
		assertEquals(1, added.getChildCount());
		Harness.click(edit, "per_edit_btn");
		String kept = (String) server.users.get(a).get("memberPhotos");
		assertTrue(server.uploads.containsKey(kept));
		// The kept photo is not among the uploads from before the second pick, so the photo
		// removed was the first pick.
		assertFalse(first.contains(kept));
	}

	/** The photos the zoom screen is handed when the photo is tapped. */
	static String zoomed(View photo) {
		photo.performClick();
		// Tapping a photo starts the zoom screen, and its "imageurl" extra names the photo shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("imageurl");
	}

	@Test
	public void secondEditKeepsLabelsAndAlbumAndRemovesTheDeletedPhoto() throws Exception {
		Harness.signIn(server, a);
		PersonalInfoActivity page = launch(PersonalInfoActivity.class);
		Harness.click(page, "per_edit_btn");
		PersonalInfoEditActivity edit = Harness.next();
		Harness.click(edit, "label_layout");
		PersonalInfoEditLabelActivity labels = Harness.next();
		tapItem(labels, "colour_gridview_select", 0);
		// Labels 0 and 1 are picked in that order, which sets the order stored on the server.
		tapItem(labels, "colour_gridview_select", 1);
		Harness.click(labels, "per_label_btn");
		back(edit, labels);
		sdCard();
		Harness.click(edit, "take_layout");
		pickPhoto(edit);
		Harness.click(edit, "personal_photo_btn");
		pickPhoto(edit);
		Harness.click(edit, "per_edit_btn");
		back(page, edit);
		Map<String, Object> ann = server.users.get(a);
		// The server stores the album as one comma-joined string of upload keys.
		String[] photos = ((String) ann.get("memberPhotos")).split(",");
		assertEquals(2, photos.length);

		Harness.click(page, "per_edit_btn");
		edit = Harness.next();
		Harness.click(edit, "tucao_layout");
		PersonalInfoEditWriteActivity text = Harness.next();
		Harness.type(text, "content_edit_love", "hi");
		Harness.click(text, "text_edit_write");
		back(edit, text);
		Harness.click(edit, "per_edit_btn");
		back(page, edit);
		// The second edit changes only the description.
		assertEquals("hi", ann.get("description"));
		assertEquals(Arrays.asList("阳光", "帅气"), ann.get("label"));
		// The second edit must leave the labels and the album exactly as they were saved before.
		assertEquals(photos[0] + "," + photos[1], ann.get("memberPhotos"));

		Harness.click(page, "per_edit_btn");
		edit = Harness.next();
		((ViewGroup) ((ViewGroup) Harness.view(edit, "photos_linear")).getChildAt(0)).getChildAt(1).performClick();
		Harness.click(edit, "per_edit_btn");
		back(page, edit);
		ViewGroup strip = Harness.view(page, "photos_linear");
		assertEquals(1, strip.getChildCount());
		// Only the second photo is left, and tapping it zooms that photo.
		assertEquals(photos[1], zoomed(((ViewGroup) strip.getChildAt(0)).getChildAt(0)));
		FragmentActivity mine = show(new TabMineFragment());
		Harness.click(mine, "per_btn");
		InfoActivity info = Harness.next();
		Harness.click(info, "pic_btn");
		// In the info album the photo is the list's child 1, and it must also name the remaining
		// photo.
		assertEquals(photos[1], zoomed(((ViewGroup) Harness.view(info, "rt_listview")).getChildAt(1).findViewById(R.id.iv_1)));
	}
}
