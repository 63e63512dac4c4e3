/*
 * Checks the refusals and error paths of the settings screens, and which rows each More screen
 * shows and opens. Failures are judged as much by what did not happen as by toasts: no record on
 * the stub server, no dialog, no started intent, and the screen still open. The tests provoke
 * failures by stopping the server mid-test and by leaving the user signed out.
 */
package com.melvovik.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvovik.fengxin.AboutActivity;
import com.melvovik.fengxin.AboutAppActivity;
import com.melvovik.fengxin.ContactUsActivity;
import com.melvovik.fengxin.FeedbackActivity;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MainTabActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.MoreActivity;
import com.melvovik.fengxin.PostBarActivity;
import com.melvovik.fengxin.PrivacySettingActivity;
import com.melvovik.fengxin.PushSettingActivity;
import com.melvovik.fengxin.ReportActivity;
import com.melvovik.fengxin.SystemSettingActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.StartArea;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules and error paths of the settings screens and the rows of both More screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest extends SettingsBase {

	@Test
	public void emptyFeedbackIsNotSentAndAFailedSendIsTold() {
		FeedbackActivity feedback = Harness.launch(FeedbackActivity.class);
		// Blank content stops on the screen itself: no request, no toast, and the screen stays
		// open.
		Harness.type(feedback, "freeback_edit_content", "   ");
		Harness.click(feedback, "feedback_commit");
		assertTrue(area.advices.isEmpty());
		assertNull(toast());
		assertFalse(feedback.isFinishing());

		// With the server stopped, the same send fails and the network toast appears instead of
		// the screen closing.
		server.stop();
		Harness.type(feedback, "freeback_edit_content", "很好用");
		Harness.click(feedback, "feedback_commit");
		assertEquals("请您检查网络", toast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void privacySwitchesAreKeptAtOnceAndSavingNeedsALogin() {
		PrivacySettingActivity privacy = Harness.launch(PrivacySettingActivity.class);
		Harness.click(privacy, "privacy_switch1");
		// A switch change goes to the preferences at once, without any save. Turning the stranger
		// switch off stores 2.
		assertEquals("2", MelvoVikApplication.mPrefs.getString("PrivacySettingStranger", null));
		Harness.click(privacy, "privacy_save_btn");
		// Saving needs a signed-in user. With none, the login toast appears and the screen stays
		// open.
		assertEquals("请重新登录", toast());
		assertFalse(privacy.isFinishing());
	}

	@Test
	public void reportOfAnUnknownUserIsRefused() {
		Harness.signIn(server, user("anna@mail.cn"));
		// No user was registered under this number, so nothing is recorded and no dialog is shown.
		ReportActivity report = Harness.launch(new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("number", "42"));
		Harness.click(report, "layout2");
		Harness.click(report, "footpri");
		assertTrue(area.reports.isEmpty());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(report.isFinishing());
	}

	@Test
	public void updateCheckComparesVersionsPartByPart() {
		StartArea start = server.area(StartArea.class);
		AboutAppActivity about = Harness.launch(AboutAppActivity.class);
		// An equal version and an older three-part one both give the up-to-date message. The
		// cancel button's text changes to the confirm label.
		for (String older : new String[] { "1.0#2014-06-01#无#0", "0.9.5#2014-05-01#无#0" }) {
			start.version = older;
			tap(about, "more_listview", 0);
			assertEquals("已经是最新版本！", Harness.<TextView> view(about, "check_new_update").getText().toString());
			assertEquals("确定", Harness.<TextView> view(about, "check_new_cancle").getText().toString());
			Harness.click(about, "check_new_cancle");
		}
		// 1.0.1 has one more part than 1.0 with the same leading parts, so the comparison must
		// treat the extra part as newer.
		start.version = "1.0.1#2014-07-01#新功能#0";
		tap(about, "more_listview", 0);
		assertEquals("新功能", Harness.<TextView> view(about, "check_new_content").getText().toString());
		Harness.click(about, "update_new_cancle");
		assertFalse(about.isFinishing());
		tap(about, "more_listview", 1);
		assertEquals("com.melvovik.fengxin.AboutLinkActivity", started().getComponent().getClassName());
	}

	@Test
	public void moreScreenRowsOpenTheirScreens() {
		server.area(StartArea.class).version = "1.1#2014-07-01#修复问题#0";
		MoreActivity more = Harness.launch(MoreActivity.class);
		// The More screen has more rows than the More tab checked in the next test, so the same
		// row index opens different things on the two.
		assertEquals(Arrays.asList("我的积分", "私房菜", "联系我们"), rows(more, "ping_listview"));
		assertEquals(Arrays.asList("关于逢欣", "检查更新", "意见反馈", "给我们评分"), rows(more, "more_listview"));
		// The contact row sends a signed-out user to login. Once signed in, the same row opens the
		// contact screen.
		tap(more, "ping_listview", 2);
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		Harness.signIn(server, user("anna@mail.cn"));
		tap(more, "ping_listview", 2);
		assertTrue(Harness.texts(Harness.<ContactUsActivity> next()).contains("联系我们"));

		tap(more, "more_listview", 0);
		assertEquals("关于逢欣", Harness.<TextView> view(Harness.<AboutActivity> next(), "about_title").getText().toString());
		tap(more, "more_listview", 1);
		// The update check shows its dialog on the More screen itself, so the notes are read from
		// more.
		assertEquals("修复问题", Harness.<TextView> view(more, "check_new_content").getText().toString());
		Harness.click(more, "update_new_cancle");
		tap(more, "more_listview", 3);
		// The rating row starts a wrapping intent whose EXTRA_INTENT holds the market link, so the
		// link is read from there.
		assertEquals("market://details?id=com.melvovik.fengxin",
				started().<Intent> getParcelableExtra(Intent.EXTRA_INTENT).getData().toString());
		Harness.click(more, "setting_btn");
		assertEquals(SystemSettingActivity.class.getName(), started().getComponent().getClassName());

		// the side menu marks this screen's row: tapping it opens nothing, the post bar row opens that
		tap(more, "menu_listview", 14);
		assertNull(started());
		tap(more, "menu_listview", 6);
		assertEquals(PostBarActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void moreTabRowsAndSystemSwitches() {
		MainTabActivity main = moreTab();
		// The More tab has only these rows, so rating is row 1 here but row 3 on the More screen.
		assertEquals(Arrays.asList("系统设置"), rows(main, "ping_listview"));
		assertEquals(Arrays.asList("关于逢欣", "给我们评分"), rows(main, "more_listview"));
		tap(main, "more_listview", 1);
		assertEquals("market://details?id=com.melvovik.fengxin",
				started().<Intent> getParcelableExtra(Intent.EXTRA_INTENT).getData().toString());

		SystemSettingActivity system = Harness.launch(SystemSettingActivity.class);
		assertTrue(Harness.<CompoundButton> view(system, "music_switch").isChecked());
		Harness.click(system, "music_switch");
		// Toggling music writes musicOn at once and leaves vibratorOn alone. The default true
		// passed to getBoolean means the second check also passes if that key was never written.
		assertFalse(MelvoVikApplication.mPrefs.getBoolean("musicOn", true));
		assertTrue(MelvoVikApplication.mPrefs.getBoolean("vibratorOn", true));
		system = Harness.launch(SystemSettingActivity.class);
		assertFalse(Harness.<CompoundButton> view(system, "music_switch").isChecked());
		Harness.click(system, "push_blacklist");
		PushSettingActivity push = Harness.next();
		assertTrue(Harness.texts(push).containsAll(Arrays.asList("推送设置", "新消息", "系统通知")));
	}
}
