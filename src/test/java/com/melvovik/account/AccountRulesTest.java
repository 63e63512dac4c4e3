/*
 * Checks what the login, register and reset screens refuse, and that a refusal leaves the server
 * unchanged, plus the login branch that skips the profile popup. Each test feeds wrong input first
 * and right input last on the same screen, and asserts the latest toast after each click.
 */
package com.melvovik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvovik.fengxin.ForgetPasswordActivity;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.RegisterActivity;
import com.melvovik.start.Harness;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the account jobs refuse, and the branches they take. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountBase {
	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordsAndSkipsThePopupForFullProfiles() {
		Map<String, Object> anna = server.addUser("anna@mail.cn", "secret1");
		LoginActivity login = logIn("", "");
		assertEquals("邮箱/手机号/逢欣号", Harness.<EditText> view(login, "username").getHint().toString());
		assertEquals("请输入密码", Harness.<EditText> view(login, "password").getHint().toString());
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
		// An empty submit shows a toast and leaves the login button enabled.
		assertTrue(Harness.<View> view(login, "login_button").isEnabled());

		logIn("anna@mail.cn", "secret9");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(server.sessions.isEmpty());
		assertFalse(MelvoVikApplication.mPrefs.getBoolean("login", false));
		assertFalse(online((String) anna.get("number")));

		// Giving the live user map a gender, birthday and residence turns fullData to "1", so the
		// login finishes at once with result 11000 and no completion popup.
		anna.put("gender", "女");
		anna.put("birthday", "1990-05-01");
		anna.put("residence", "杭州");
		login = logIn("anna@mail.cn", "secret1");
		assertEquals("1", MelvoVikApplication.mPrefs.getString("fullData", ""));
		assertEquals("杭州", MelvoVikApplication.mPrefs.getString("residence", ""));
		assertFalse(Harness.texts(login).contains("去完善资料"));
		assertTrue(login.isFinishing());
		assertEquals(11000, shadowOf(login).getResultCode());
	}

	@Test
	public void registrationNeedsTheCaptchaOrTheCodeOfThatNumberAndAFreeName() {
		server.addUser("anna@mail.cn", "secret1");
		RegisterActivity register = Harness.launch(RegisterActivity.class);
		View email = page(register, "register_main_pager", "email");
		ImageView image = (ImageView) email.findViewById(id(register, "vericationImage"));
		// The captcha image is already loaded, 80 pixels wide, when the email page shows.
		assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		type(email, "email", "anna@mail.cn");
		// Five characters is below the range of 6 to 23 that the toast states.
		type(email, "reg_pwd", "abcde");
		click(email, "reg_button");
		assertEquals("密码长度为6~23", ShadowToast.getTextOfLatestToast());
		type(email, "reg_pwd", "secret1");
		type(email, "reg_sure_pwd", "secret1");
		// Prefixing "x" makes the typed code differ from the issued captcha, whatever that captcha
		// is.
		type(email, "vericationEdit", "x" + captcha());
		click(email, "reg_button");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(email, "vericationEdit", captcha());
		click(email, "reg_button");
		// With the right captcha, the request gets as far as the duplicate check, which refuses
		// the email that anna already holds.
		assertEquals("该邮箱已被注册", ShadowToast.getTextOfLatestToast());

		View phone = page(register, "register_main_pager", "phone");
		type(phone, "phone", "13800000003");
		click(phone, "int_btn");
		type(phone, "phone", "13800000004");
		click(phone, "int_btn");
		type(phone, "phone", "13800000003");
		// Codes were issued to both numbers. Typing the code of 13800000004 while the phone field
		// holds 13800000003 is refused, so a code issued to one number is not accepted for
		// another.
		type(phone, "vericationEdit", area.verifyCodes.get("13800000004"));
		type(phone, "reg_pwd", "secret2");
		type(phone, "reg_sure_pwd", "secret2");
		click(phone, "noticeCheck");
		click(phone, "reg_button");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Only the user added at the start exists, and the screen stays open.
		assertEquals(1, server.users.size());
		assertFalse(register.isFinishing());
	}

	@Test
	public void resetRefusesAWrongCodeAndUnknownEmails() {
		Map<String, Object> bob = server.addUser("13800000002", "oldpass");
		bob.put("phone", "13800000002");
		ForgetPasswordActivity forget = Harness.launch(ForgetPasswordActivity.class);
		Harness.type(forget, "phone_find", "13800000002");
		Harness.click(forget, "vaer_btn");
		// Picks a code sure to differ from the issued one: if the server issued "000000" it types
		// "111111", otherwise "000000".
		Harness.type(forget, "vericationEdit_phone", "000000".equals(area.verifyCodes.get("13800000002")) ? "111111" : "000000");
		Harness.click(forget, "sure_button");
		Harness.type(forget, "f_password", "newpass");
		Harness.type(forget, "f_password1", "newpass");
		Harness.click(forget, "sure_bth");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The wrong code leaves the stored password unchanged.
		assertEquals("oldpass", bob.get("password"));

		Harness.click(forget, "forget_email");
		Harness.type(forget, "email_find", "nobody@mail.cn");
		Harness.type(forget, "vericationEdit_email", captcha());
		Harness.click(forget, "email_sure_button");
		// An address with no user behind it is refused before any mail is recorded.
		assertEquals("该邮箱未注册", ShadowToast.getTextOfLatestToast());
		assertTrue(area.resetMails.isEmpty());
		assertFalse(forget.isFinishing());
	}
}
