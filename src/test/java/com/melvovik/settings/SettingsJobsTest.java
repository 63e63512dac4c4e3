/*
 * Drives the settings screens as a user would, from the More screens into feedback, privacy, push,
 * report and about. Each test then checks what the stub server, the stored preferences or the next
 * started intent received. Tests sign in a newly registered user where the screen sends something
 * for a user. Push settings and the about screen run with no sign-in.
 */
package com.melvovik.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvovik.fengxin.AboutAppActivity;
import com.melvovik.fengxin.FeedbackActivity;
import com.melvovik.fengxin.MainTabActivity;
import com.melvovik.fengxin.MoreActivity;
import com.melvovik.fengxin.PrivacySettingActivity;
import com.melvovik.fengxin.PushSettingActivity;
import com.melvovik.fengxin.ReportActivity;
import com.melvovik.fengxin.SystemSettingActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.StartArea;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings jobs as a user does them: feedback, privacy, push, report, about and update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends SettingsBase {

	@Test
	public void feedbackFromTheMoreScreenReachesTheServer() {
		String a = user("anna@mail.cn");
		Harness.signIn(server, a);
		MoreActivity more = Harness.launch(MoreActivity.class);
		tap(more, "more_listview", 2);
		FeedbackActivity feedback = Harness.next();
		Harness.type(feedback, "freeback_edit_content", " 希望增加夜间模式 ");
		Harness.type(feedback, "freeback_edit_email", "anna@mail.cn");
		Harness.click(feedback, "feedback_commit");

		assertEquals("感谢您的反馈", toast());
		assertTrue(feedback.isFinishing());
		Map<String, String> advice = area.advices.get(0);
		// The content was typed with surrounding spaces, so the screen trims it before sending.
		// The untouched phone field goes out as an empty string.
		assertEquals("希望增加夜间模式", advice.get("content"));
		assertEquals("anna@mail.cn", advice.get("email"));
		assertEquals("", advice.get("phone"));
		assertEquals(a, advice.get("number"));
	}

	@Test
	public void privacyChoiceIsSavedAndShownAgain() {
		String a = user("anna@mail.cn");
		Harness.signIn(server, a);
		MainTabActivity main = moreTab();
		tap(main, "ping_listview", 0);
		SystemSettingActivity system = Harness.next();
		Harness.click(system, "privacy_blacklist");
		PrivacySettingActivity privacy = Harness.next();
		assertTrue(Harness.<CompoundButton> view(privacy, "privacy_switch2").isChecked());
		Harness.click(privacy, "privacy_switch2");
		Harness.click(privacy, "privacy_save_btn");

		assertTrue(privacy.isFinishing());
		Map<String, Object> record = server.users.get(a);
		// Checked switches save as 1 and the unchecked one as 2, in the order stranger, love,
		// comment. A new screen then loads those states back.
		assertEquals(Arrays.asList("1", "2", "1"), Arrays.asList(record.get("stranger"), record.get("love"), record.get("comment")));
		privacy = Harness.launch(PrivacySettingActivity.class);
		assertTrue(Harness.<CompoundButton> view(privacy, "privacy_switch1").isChecked());
		assertFalse(Harness.<CompoundButton> view(privacy, "privacy_switch2").isChecked());
		assertTrue(Harness.<CompoundButton> view(privacy, "privacy_switch3").isChecked());
	}

	@Test
	public void pushSwitchesAreKeptOnSaveAndShownAgain() {
		PushSettingActivity push = Harness.launch(PushSettingActivity.class);
		Harness.click(push, "privacy_switch0");
		Harness.click(push, "privacy_switch1");
		Harness.click(push, "privacy_switch2");
		Harness.click(push, "privacy_save_btn");
		assertTrue(push.isFinishing());
		push = Harness.launch(PushSettingActivity.class);
		Harness.click(push, "privacy_switch2");
		Harness.click(push, "privacy_save_btn");
		push = Harness.launch(PushSettingActivity.class);
		for (int i = 0; i < 7; i++) {
			// Switches 0 to 2 go on in the first save, and 2 goes off again in the second, so only
			// 0 and 1 end on. Switches 3 to 6 are never touched and must start off.
			assertEquals(i < 2, Harness.<CompoundButton> view(push, "privacy_switch" + i).isChecked());
		}
	}

	@Test
	public void reportAUserWithAReason() {
		String a = user("anna@mail.cn");
		String b = user("bert@mail.cn");
		Harness.signIn(server, a);
		ReportActivity report = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("number", b));
		Harness.click(report, "footpri");
		assertEquals("请选择举报理由！", toast());
		assertTrue(area.reports.isEmpty());

		Harness.click(report, "layout1");
		Harness.click(report, "layout3");
		// Choosing a second reason hides the first mark, so only one reason is marked at a time.
		assertEquals(View.GONE, Harness.<View> view(report, "img1").getVisibility());
		assertEquals(View.VISIBLE, Harness.<View> view(report, "img3").getVisibility());
		Harness.click(report, "footpri");
		assertTrue(Harness.<TextView> view(report, "text").getText().toString().startsWith("举报成功"));
		assertEquals(a, area.reports.get(0).get("reporter"));
		assertEquals(b, area.reports.get(0).get("number"));
		// The report carries the text of the chosen reason, not its position.
		assertEquals("色情暴力", area.reports.get(0).get("content"));
		Harness.click(report, "cancle_bth");
		assertTrue(report.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndOffersANewerOne() {
		// Fields are split on #. The first is compared with the installed 1.0, and the third holds
		// the notes, whose backslash and n escape must show as a real line break.
		server.area(StartArea.class).version = "1.1#2014-07-01#修复问题\\n优化体验#0";
		MainTabActivity main = moreTab();
		tap(main, "more_listview", 0);
		AboutAppActivity about = Harness.next();
		assertEquals("1.0", Harness.<TextView> view(about, "tv_veison").getText().toString());
		assertEquals(Arrays.asList("检查更新", "相关链接"), rows(about, "more_listview"));

		tap(about, "more_listview", 0);
		assertEquals("修复问题\n优化体验", Harness.<TextView> view(about, "check_new_content").getText().toString());
		assertEquals(View.VISIBLE, Harness.<View> view(about, "update_new_queding").getVisibility());
		Harness.click(about, "update_new_queding");
		Intent download = started();
		// The update button opens the server's download path with a VIEW intent and closes the
		// about screen.
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("/download/app", download.getData().getPath());
		assertTrue(about.isFinishing());
	}
}
