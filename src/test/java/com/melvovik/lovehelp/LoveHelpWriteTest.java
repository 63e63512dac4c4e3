/*
 * Drives the publish flow for a signed-in user on the stubbed server and checks what reaches the
 * stub's post list. It opens the write form from the team page, fills a pursuit note, publishes it
 * and sees one tile back on the team page. It then fills a seeking request, which first asks for
 * the user's gender. Finally it builds a detail response from the stored seeking post and edits
 * that post in place. The helpers `photo` and `button` return to the form they started from, so
 * the form's state carries across the steps.
 */
package com.melvovik.lovehelp;

import static com.melvovik.lovehelp.LoveHelpTest.back;
import static com.melvovik.lovehelp.LoveHelpTest.check;
import static com.melvovik.lovehelp.LoveHelpTest.drag;
import static com.melvovik.lovehelp.LoveHelpTest.field;
import static com.melvovik.lovehelp.LoveHelpTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.AdapterView;

import com.melvovik.data.LoveHelpDetailData;
import com.melvovik.data.LoveHelpDetailExtraData;
import com.melvovik.data.LoveHelpDteailResponse;
import com.melvovik.fengxin.LoveHelpEditQiuFenActivity;
import com.melvovik.fengxin.LoveHelpTeamMainActivity;
import com.melvovik.fengxin.LoveHelpWriteActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.start.Harness;
import com.melvovik.stub.LoveHelpArea;
import com.melvovik.stub.StubServer;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Writing love help from the team's own page: a pursuit note, a seeking request and its edit. */
@RunWith(RobolectricTestRunner.class)
public class LoveHelpWriteTest {
	/**
	 * Started fresh for each test, so posts and users never carry over between tests.
	 */
	private StubServer server;
	/**
	 * Live view of the stub's posts in the order they were published; index 0 is the note and
	 * index 1 the seeking request.
	 */
	private LoveHelpArea area;

	@Before
	public void setUp() throws Exception {
		// Installed before the server starts and before any activity launches, since the app
		// reaches the stub through it.
		Harness.install();
		server = StubServer.start();
		area = server.area(LoveHelpArea.class);
		// Cleared so no stored login or draft from an earlier test changes the forms.
		MelvoVikApplication.mPrefs.edit().clear().commit();
		// Code that checks the storage state sees it mounted, so photo picking is not refused.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Clicks `button` and then the gallery choice, which starts a picker for a result. It answers
	 * that request with `RESULT_OK` and the test photo's URI. `settle` lets the form handle the
	 * result before the next step.
	 */
	private static void photo(Activity form, String button) throws Exception {
		Harness.click(form, button);
		Harness.click(form, "garrely");
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(LoveHelpTest.photo()));
		Harness.settle();
	}

	/** Edits the field a button opens. */
	private static void button(Activity form, String id, Consumer<Activity> edit) {
		// The button starts a separate editor activity, fetched with `next`.
		Harness.click(form, id);
		Activity editor = Harness.next();
		edit.accept(editor);
		// `sure_btn` confirms the edit. `back` then returns to `form`, so the next field is edited
		// on the same form instance.
		Harness.click(editor, "sure_btn");
		back(editor, form);
	}

	@Test
	public void writesAPursuitNoteAndASeekingRequest() throws Exception {
		String a = LoveHelpTest.user(server, "a");
		Harness.signIn(server, a);
		LoveHelpTeamMainActivity team = Harness.launch(LoveHelpTeamMainActivity.class);
		check(team, "tab_love_personal");
		Harness.click(team, "love_greatlove_btn");
		LoveHelpWriteActivity write = Harness.next();
		photo(write, "love_add_photo_btn");
		field(write, "basic_list", 0, e -> check(e, "female_button"));
		field(write, "basic_list", 1, e -> {
			// Meter 1 and centimeter 60 reach the post as the height "160", i.e. 1 × 100 + 60.
			drag(e, "meter", 1);
			drag(e, "centimeter", 60);
		});
		// Opened and confirmed with nothing changed, so the field's default value is what gets
		// published.
		field(write, "basic_list", 2, e -> { });
		field(write, "basic_list", 3, e -> Harness.type(e, "content_edit_love", "南京路"));
		button(write, "content_btn", e -> Harness.type(e, "content_edit_love", "等你"));
		button(write, "point_btn", e -> Harness.type(e, "content_edit_love", "20"));
		// Publishing the note finishes the form at once. `back` returns to `team`, whose waterfall
		// then holds the one new tile.
		Harness.click(write, "publih_btn");
		assertTrue(write.isFinishing());
		back(write, team);
		assertEquals(1, tiles(team, "publish_waterfall_container"));
		LoveHelpArea.Post note = area.posts.get(0);
		assertEquals("160", note.height);
		assertEquals("6", note.cityId);
		assertEquals("南京路", note.address);
		assertEquals("20", note.point);

		// A second, direct launch, with the seeking tab chosen by `qiufen_btn`.
		write = Harness.launch(LoveHelpWriteActivity.class);
		Harness.click(write, "qiufen_btn");
		photo(write, "fan_add_photo_btn");
		field(write, "fan_basic_list", 0, e -> check(e, "male_button"));
		field(write, "fan_basic_list", 1, e -> {
			((AdapterView<?>) Harness.view(e, "colour_gridview_select")).performItemClick(null, 0, 0);
			Harness.click(e, "per_label_btn");
		});
		field(write, "fan_basic_list", 2, e -> Harness.type(e, "content_edit_love", "爬山"));
		button(write, "fan_content_btn", e -> Harness.type(e, "content_edit_love", "求扶一把"));
		// This first publish does not finish the form. It asks for a gender, and choosing
		// `select_boy` stores "M" on the server user. Only the second publish goes through.
		Harness.click(write, "publih_btn");
		check(write, "select_boy");
		Harness.click(write, "sure_bth");
		assertEquals("M", server.users.get(a).get("gender"));
		Harness.click(write, "publih_btn");
		assertTrue(write.isFinishing());
		LoveHelpArea.Post seeking = area.posts.get(1);
		assertEquals("2", seeking.type);
		assertEquals("1", seeking.sex);
		assertEquals("爬山", seeking.intrest);

		// The detail response is assembled by hand from the stored post, with the address taken
		// from its `label`. The edit screen then opens on exactly what was published.
		LoveHelpDetailData data = new LoveHelpDetailData();
		data.setHelpLoveId(seeking.id);
		data.setSex(seeking.sex);
		data.setAddress(seeking.label);
		data.setIntrest(seeking.intrest);
		data.setSupply(seeking.supply);
		data.setImage(seeking.image);
		LoveHelpDetailExtraData extra = new LoveHelpDetailExtraData();
		extra.setHelpLove(data);
		LoveHelpDteailResponse detail = new LoveHelpDteailResponse();
		detail.setExtraData(extra);
		LoveHelpEditQiuFenActivity edit = Harness.launch(new Intent(RuntimeEnvironment.getApplication(),
				LoveHelpEditQiuFenActivity.class).putExtra("data", detail));
		field(edit, "fan_basic_list", 1, e -> {
			((AdapterView<?>) Harness.view(e, "colour_gridview_select")).performItemClick(null, 1, 1);
			Harness.click(e, "per_label_btn");
		});
		field(edit, "fan_basic_list", 2, e -> Harness.type(e, "content_edit_love", "游泳"));
		Harness.click(edit, "publih_btn_qiufen");
		assertTrue(edit.isFinishing());
		// Still two posts: the edit updated the existing one. The held `seeking` reference now
		// reads the new interest.
		assertEquals(2, area.posts.size());
		assertEquals("游泳", seeking.intrest);
	}
}
