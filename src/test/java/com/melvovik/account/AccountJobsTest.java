/*
 * Drives the account screens as a user would, then checks both the screens and the stub server's
 * state. Each test starts from AccountBase's fresh server and adds users straight into
 * server.users when it needs them. It reads server.sessions, area.verifyCodes, area.resetMails and
 * the app's shared preferences to see what a flow did. Results between activities are handed back
 * by hand with receiveResult, since Robolectric does not route them.
 */
package com.melvovik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melvovik.api.MelvovikApi;
import com.melvovik.fengxin.ForgetPasswordActivity;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MainTabActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.MoreActivity;
import com.melvovik.fengxin.RegisterActivity;
import com.melvovik.fragment.TabMoreFragment;
import com.melvovik.start.Harness;
import com.melvovik.xmpp.XmppTool;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs as a user does them: register, log in, reset the password, stay logged in, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountBase {
	@Test
	public void registerByEmailFromTheLoginScreen() {
		LoginActivity login = Harness.launch(LoginActivity.class);
		Harness.click(login, "register");
		RegisterActivity register = Harness.next();
		Harness.click(register, "register_email");
		View page = page(register, "register_main_pager", "email");
		type(page, "email", "anna@mail.cn");
		type(page, "reg_pwd", "secret1");
		type(page, "reg_sure_pwd", "secret1");
		// Reads the captcha the server issued for the app's current session, so the typed code
		// always matches.
		type(page, "vericationEdit", captcha());
		click(page, "reg_button");

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		// setUp started an empty server and this test added no user, so the first entry is the one
		// that registration created.
		Map<String, Object> anna = server.users.values().iterator().next();
		assertEquals("anna@mail.cn", anna.get("email"));
		assertEquals("secret1", anna.get("password"));
		// Pairs the request the login screen started with the register screen's result and
		// delivers it; after that the login screen shows the new email in its username field.
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
				shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals("anna@mail.cn", Harness.<android.widget.EditText> view(login, "username").getText().toString());
	}

	@Test
	public void registerByPhoneWithTheIssuedCode() {
		RegisterActivity register = Harness.launch(RegisterActivity.class);
		View page = page(register, "register_main_pager", "phone");
		type(page, "phone", "13800000001");
		click(page, "int_btn");
		assertEquals("验证码已发送到13800000001", ShadowToast.getTextOfLatestToast());
		// The code is the one the server issued for this number when int_btn was pressed.
		type(page, "vericationEdit", area.verifyCodes.get("13800000001"));
		type(page, "reg_pwd", "secret2");
		type(page, "reg_sure_pwd", "secret2");
		click(page, "noticeCheck");
		click(page, "reg_button");

		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		Map<String, Object> bob = server.users.values().iterator().next();
		assertEquals("13800000001", bob.get("phone"));
		assertEquals("secret2", bob.get("password"));
		// A successful registration removes the number's code, so the same code cannot register
		// twice.
		assertFalse(area.verifyCodes.containsKey("13800000001"));
	}

	@Test
	public void logInGoesOnlineRemembersTheAccountAndAsksForTheProfile() {
		// addUser returns the live user map, whose number key the server assigned.
		String number = (String) server.addUser("anna@mail.cn", "secret1").get("number");
		LoginActivity login = logIn("anna@mail.cn", "secret1");

		// The stored session id, with its prefix stripped, must map to this user on the server.
		assertEquals(number, server.sessions.get(MelvoVikApplication.mPrefs.getString("sessionid", "").replace("PHPSESSID=", "")));
		assertTrue(online(number));
		assertTrue(MelvoVikApplication.mPrefs.getBoolean("login", false));
		assertEquals(number, MelvoVikApplication.mPrefs.getString("number", ""));
		assertEquals("anna", MelvoVikApplication.mPrefs.getString("nickName", ""));
		// Without gender, birthday and residence on the user, fullData is "0" and the completion
		// popup appears; AccountRulesTest covers the "1" case.
		assertEquals("0", MelvoVikApplication.mPrefs.getString("fullData", ""));
		assertTrue(Harness.texts(login).contains("你的资料还不完整，完善资料后才能查看他人资料，结识更多朋友。"));
		Harness.click(login, "love_pop_cancle");
		assertTrue(login.isFinishing());
		// Closing the popup finishes the screen with result code 11000, the same code that a
		// full-profile login returns without the popup.
		assertEquals(11000, shadowOf(login).getResultCode());

		LoginActivity again = Harness.launch(LoginActivity.class);
		assertEquals("anna@mail.cn", Harness.<android.widget.EditText> view(again, "username").getText().toString());
		assertEquals("secret1", Harness.<android.widget.EditText> view(again, "password").getText().toString());
		Harness.type(again, "username", "");
		// With the username cleared, im_btn opens a popup list of remembered accounts; one login
		// gives one row.
		Harness.click(again, "im_btn");
		PopupWindow accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) accounts.getContentView();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("anna@mail.cn", Harness.<android.widget.EditText> view(again, "username").getText().toString());
		assertFalse(accounts.isShowing());
	}

	@Test
	public void aNewStartWithTheStoredLoginGoesOnlineAgain() {
		String number = (String) server.addUser("anna@mail.cn", "secret1").get("number");
		logIn("anna@mail.cn", "secret1");
		String before = MelvoVikApplication.mPrefs.getString("sessionid", "");
		// Harness.install runs again before MainTabActivity launches. The test expects the stored
		// account to log in anew: a new session id that the server maps to the same number, and an
		// XMPP login.
		Harness.install();
		Harness.launch(MainTabActivity.class);
		assertTrue(Harness.until(() -> MelvoVikApplication.XMPPloginsend));
		assertTrue(online(number));
		String session = MelvoVikApplication.mPrefs.getString("sessionid", "");
		assertNotEquals(before, session);
		assertEquals(number, server.sessions.get(session.replace("PHPSESSID=", "")));
	}

	@Test
	public void resetByPhoneThenOnlyTheNewPasswordLogsIn() {
		Map<String, Object> bob = server.addUser("13800000002", "oldpass");
		// The phone key is put on the live user map so that the reset by phone can find this user.
		bob.put("phone", "13800000002");
		LoginActivity login = Harness.launch(LoginActivity.class);
		Harness.click(login, "miss_text");
		ForgetPasswordActivity forget = Harness.next();
		Harness.type(forget, "phone_find", "13800000002");
		Harness.click(forget, "vaer_btn");
		Harness.type(forget, "vericationEdit_phone", area.verifyCodes.get("13800000002"));
		Harness.click(forget, "sure_button");
		Harness.type(forget, "f_password", "newpass");
		Harness.type(forget, "f_password1", "newpass");
		Harness.click(forget, "sure_bth");
		assertTrue(forget.isFinishing());
		// bob is the server's own user map, so the reset shows here without reloading.
		assertEquals("newpass", bob.get("password"));

		logIn("13800000002", "oldpass");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// A failed login leaves no session for this user on the server.
		assertFalse(server.sessions.containsValue(bob.get("number")));
		logIn("13800000002", "newpass");
		assertTrue(server.sessions.containsValue(bob.get("number")));
		assertTrue(online((String) bob.get("number")));
	}

	@Test
	public void resetByEmailSendsTheMail() {
		server.addUser("anna@mail.cn", "secret1");
		ForgetPasswordActivity forget = Harness.launch(ForgetPasswordActivity.class);
		Harness.click(forget, "forget_email");
		Harness.type(forget, "email_find", "anna@mail.cn");
		Harness.type(forget, "vericationEdit_email", captcha());
		Harness.click(forget, "email_sure_button");
		assertEquals("重置密码的邮件已发送到anna@mail.cn", ShadowToast.getTextOfLatestToast());
		// The server records the reset mail under the address it was sent to.
		assertTrue(area.resetMails.containsKey("anna@mail.cn"));
		assertTrue(forget.isFinishing());
	}

	@Test
	public void anExpiredSessionLogsInAgainWithTheStoredAccount() {
		String number = (String) server.addUser("anna@mail.cn", "secret1").get("number");
		Harness.signIn(server, number);
		// Dropping every server session expires the app's session without the app being told.
		server.sessions.clear();
		MelvovikApi api = new MelvovikApi(RuntimeEnvironment.getApplication(), "");
		// The first call after expiry returns code 9001. The test then waits for the app to log in
		// again by itself, over both HTTP and XMPP, before the same call returns 200.
		assertEquals("9001", api.imguidePersonal().getCode());
		assertTrue(Harness.until(() -> server.sessions.containsValue(number) && MelvoVikApplication.XMPPloginsend));
		assertTrue(online(number));
		assertEquals("200", api.imguidePersonal().getCode());
	}

	@Test
	public void logOutFromTheMoreTab() {
		String number = (String) server.addUser("anna@mail.cn", "secret1").get("number");
		logIn("anna@mail.cn", "secret1");
		MelvoVikApplication.mPrefs.edit().putString("TimeEveryFiveMin", "15").commit();
		// The More tab fragment is hosted in a plain FragmentActivity, and the commit is executed
		// at once so its views exist before the checks.
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabMoreFragment()).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		// While the user is logged in, the login button is hidden; it shows again after logout.
		assertEquals(View.GONE, Harness.<View> view(main, "more_login_btn").getVisibility());

		Harness.click(main, "more_exit_btn");
		// Logout asks for confirmation first; pressing the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, Harness.<View> view(main, "more_login_btn").getVisibility());
		assertFalse(MelvoVikApplication.mPrefs.getBoolean("login", true));
		assertEquals("", MelvoVikApplication.mPrefs.getString("number", null));
		assertEquals(null, XmppTool.con);
		assertFalse(server.sessions.containsValue(number));
		// The online minutes stored in preferences before logout reach the server as this user's
		// onlineMinutes.
		assertEquals(15, server.users.get(number).get("onlineMinutes"));
	}

	@Test
	public void logOutFromTheMoreScreen() {
		String number = (String) server.addUser("anna@mail.cn", "secret1").get("number");
		logIn("anna@mail.cn", "secret1");
		// The same logout through MoreActivity instead of the tab fragment, without the checks on
		// the stored number and minutes.
		MoreActivity more = Harness.launch(MoreActivity.class);
		Harness.click(more, "more_exit_btn");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Harness.settle();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, Harness.<View> view(more, "more_login_btn").getVisibility());
		assertFalse(MelvoVikApplication.mPrefs.getBoolean("login", true));
		assertEquals(null, XmppTool.con);
		assertFalse(server.sessions.containsValue(number));
	}
}
