package com.melvovik.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvovik.fengxin.PersonalInfoActivity;
import com.melvovik.fengxin.PersonalInfoEditActivity;
import com.melvovik.fengxin.PersonalInfoEditLabelActivity;
import com.melvovik.fengxin.PersonalInfoEditSelectbackgroundActivity;
import com.melvovik.fengxin.PersonalInfoEditSeleteActivity;
import com.melvovik.fengxin.PersonalInfoEditWriteActivity;
import com.melvovik.start.Harness;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

		tapItem(edit, "personal_list", 0);
		PersonalInfoEditSeleteActivity sex = Harness.next();
		Harness.click(sex, "per_female_button");
		Harness.click(sex, "text_edit_sure");
		back(edit, sex);

		Harness.click(edit, "label_layout");
		PersonalInfoEditLabelActivity labels = Harness.next();
		tapItem(labels, "colour_gridview_select", 1);
		Harness.click(labels, "label_character");
		tapItem(labels, "colour_gridview_select", 0);
		Harness.click(labels, "per_label_btn");
		back(edit, labels);

		Harness.click(edit, "back_layout");
		PersonalInfoEditSelectbackgroundActivity backs = Harness.next();
		tapItem(backs, "back_gridview", 1);
		Harness.click(backs, "per_editback_btn");
		back(edit, backs);

		Harness.click(edit, "per_edit_btn");
		back(page, edit);
		Map<String, Object> ann = server.users.get(a);
		assertEquals("Ann", ann.get("nickName"));
		assertEquals("L", ann.get("gender"));
		assertEquals(Arrays.asList("帅气", "开朗"), ann.get("label"));
		assertEquals("1", ann.get("imZoneBackGroundId"));
		assertTrue(Harness.texts(page).containsAll(Arrays.asList("Ann", "女")));
	}
}
