/*
 * Checks the limits and edge cases behind the profile jobs, each on a fresh server with the base
 * class's two users. The cases are the label cap, a blank nickname refused by the server, paging
 * of one's own dynamics, visitor counting, and the follow a remark needs. It also checks what the
 * sex, birthday and residence pickers return.
 */
package com.melvovik.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melvovik.fengxin.EditTextActivity;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.InfoEditActivity;
import com.melvovik.fengxin.InfoEditLabelActivity;
import com.melvovik.fengxin.InfoEditSeleteActivity;
import com.melvovik.fragment.TabMineFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.DynamicArea;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the profile jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest extends ProfileBase {

	@Test
	public void labelsAreTypedOrPickedUpToTen() {
		Harness.signIn(server, a);
		InfoEditLabelActivity labels = launch(InfoEditLabelActivity.class, "code", "14", "content", "电影");
		// Confirming after this tap with nothing typed draws the warning toast. Typing first and
		// then confirming adds the typed label.
		tapItem(labels, "colour_gridview_edit", 1);
		Harness.click(labels, "sure_bth");
		assertEquals("请填写标签，且不多于4个字", toast());
		Harness.type(labels, "et_text", "爬山");
		Harness.click(labels, "sure_bth");
		// One label given at launch plus the typed one, then six and three more picks, would make
		// 11. So the last pick of the second loop is refused with the limit toast.
		for (int i = 0; i < 6; i++) {
			tapItem(labels, "colour_gridview_select2", i);
		}
		for (int i = 0; i < 3; i++) {
			tapItem(labels, "colour_gridview_select3", i);
		}
		assertEquals("选择不能多于10个", toast());
		// Edit grid item 0 holds the label given at launch. Tapping it drops that label, which
		// leaves the nine in the expected result.
		tapItem(labels, "colour_gridview_edit", 0);
		Harness.click(labels, "per_label_btn");
		assertEquals("爬山,篮球,足球,跑步,游泳,羽毛球,健身,宅家,逛街", shadowOf(labels).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void anEmptyNicknameIsRefusedWithTheServersMessage() {
		Harness.signIn(server, a);
		InfoActivity info = launch(InfoActivity.class, "number", a);
		Harness.click(info, "info_edit");
		InfoEditActivity edit = Harness.next();
		Harness.click(edit, "username_layout");
		InfoEditSeleteActivity name = Harness.next();
		// The single space does not count as a nickname. The server's refusal keeps the edit
		// screen open and the stored nickname unchanged.
		Harness.type(name, "content_edit_love", " ");
		Harness.click(name, "text_edit_sure");
		back(edit, name);
		Harness.click(edit, "info_edit");
		assertEquals("昵称不能为空", toast());
		assertFalse(edit.isFinishing());
		assertEquals("amy", server.users.get(a).get("nickName"));
	}

	@Test
	public void ownDynamicsPageTenAtATime() {
		DynamicArea dynamics = server.area(DynamicArea.class);
		for (int i = 1; i <= 11; i++) {
			DynamicArea.Post p = new DynamicArea.Post();
			p.id = String.valueOf(i);
			p.number = a;
			p.content = "day " + i;
			p.image = "";
			// Times rise with the id, which gives the eleven posts a fixed order.
			p.time = String.valueOf(1400000000 + i);
			dynamics.posts.put(p.id, p);
		}
		Harness.signIn(server, a);
		FragmentActivity tab = show(new TabMineFragment());
		Harness.click(tab, "hao_btn");
		ListView list = Harness.view(tab, "dynamic_mine_listview");
		// The adapter count includes two rows besides the posts, so 10 here means one page of ten
		// out of eleven posts.
		assertEquals(10, list.getAdapter().getCount() - 2);
		// The footer's parent is the clickable load-more row. The first click loads the eleventh
		// post, and the second finds none left.
		View footer = Harness.view(tab, "footer_progress");
		((View) footer.getParent()).performClick();
		Harness.settle();
		assertEquals(11, list.getAdapter().getCount() - 2);
		((View) footer.getParent()).performClick();
		assertEquals("没有更多了", toast());
	}

	@Test
	public void visitsCountOncePerVisitorAndARemarkNeedsAFollow() {
		Harness.signIn(server, b);
		launch(InfoActivity.class, "number", a);
		launch(InfoActivity.class, "number", a);
		Harness.signIn(server, a);
		launch(InfoActivity.class, "number", a);
		// Two visits by the same user and one by the owner leave a single visitor entry.
		assertEquals(Arrays.asList(b), Arrays.asList(area.visitors.get(a).toArray()));

		Harness.signIn(server, b);
		EditTextActivity remark = launch(EditTextActivity.class, "number", a, "title", "备注名", "remarkName", "");
		Harness.type(remark, "edit_remark", "小艾");
		Harness.click(remark, "next_action");
		// b does not follow a, so the remark is refused: the screen stays open and the stored
		// remark stays empty.
		assertFalse(remark.isFinishing());
		assertEquals("", area.remark(b, a));
	}

	@Test
	public void pickersReturnWhatTheyShowWhenConfirmed() {
		InfoEditSeleteActivity sex = launch(InfoEditSeleteActivity.class, "title", "性别", "code", "1", "content", "女");
		Harness.click(sex, "text_edit_sure");
		assertEquals("L", shadowOf(sex).getResultIntent().getStringExtra("parameter"));

		InfoEditSeleteActivity birthday = launch(InfoEditSeleteActivity.class, "title", "生日", "code", "2", "content", "");
		// With empty content the wheels start at the year 29 before now, January and day 1. The
		// day therefore goes to 31 first, and moving to February must bring it down to that
		// month's last day: 29 when the year is divisible by 4, otherwise 28.
		spin(birthday, "pop_day", 30);
		spin(birthday, "pop_month", 1);
		Harness.click(birthday, "text_edit_sure");
		int year = Calendar.getInstance().get(Calendar.YEAR) - 29;
		assertEquals(year + "-02-" + (year % 4 == 0 ? 29 : 28), shadowOf(birthday).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void residenceIsPickedFromTheServersCities() {
		JsonObject sixth = server.data.getAsJsonArray("cities").get(5).getAsJsonObject();
		String city = sixth.getAsJsonArray("city").get(1).getAsJsonObject().get("cityName").getAsString();
		InfoEditSeleteActivity place = launch(InfoEditSeleteActivity.class, "title", "所在地", "code", "8", "content", "");
		// Only the city wheel moves, by one item. The expected result joins the sixth province of
		// the server's city data and its second city with a hyphen.
		spin(place, "per_selete_city", 1);
		Harness.click(place, "text_edit_sure");
		assertEquals(sixth.get("provinceName").getAsString() + "-" + city, shadowOf(place).getResultIntent().getStringExtra("result"));
	}
}
