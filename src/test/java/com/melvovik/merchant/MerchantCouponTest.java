/*
 * Follows coupons end to end. A signed-in user downloads one from a merchant's privilege screen
 * through a dialog asking for phone and captcha, then finds it in the coupon list opened from the
 * side menu. AccountArea keeps captchas by session, so download reads the expected code from there
 * once the dialog is open. Coupons seeded straight into MerchantArea check how the list sorts
 * them, and a last test checks the points screen against online minutes.
 */
package com.melvovik.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.start.Harness;
import com.melvovik.stub.AccountArea;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Coupons downloaded from a merchant's privileges, the coupon list and points, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class MerchantCouponTest extends MerchantBase {
	/** Opens the download dialog, fills it and confirms; the captcha the server drew, or another. */
	private String download(Activity privilege, String phone, boolean rightCode) {
		Harness.click(privilege, "getcoupon_btn");
		// The captcha is looked up only after the dialog opens, keyed by the session id from
		// preferences with its PHPSESSID= prefix removed. A wrong code is sent as 0000, and the
		// result is whatever toast the confirm left.
		String session = MelvoVikApplication.mPrefs.getString("sessionid", "").replace("PHPSESSID=", "");
		String code = server.area(AccountArea.class).captchas.get(session);
		Harness.type(privilege, "coupon_phone", phone);
		Harness.type(privilege, "coupon_vericationd", rightCode ? code : "0000");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle();
		return toast();
	}

	@Test
	public void aCouponIsDownloadedOnceAndShownAmongMyCoupons() {
		Harness.signIn(server, a);
		Activity detail = detail("1");
		Harness.click(detail, "privilege_layout");
		Activity privilege = Harness.next();
		assertEquals("优惠券已发送至13800138000", download(privilege, "13800138000", true));
		// A successful download uses up the captcha, so none stays stored for the session.
		assertTrue(server.area(AccountArea.class).captchas.isEmpty());
		// A second download, with a fresh captcha, is refused and leaves one stored coupon.
		assertEquals("您已下载过该优惠券", download(privilege, "13800138000", true));
		assertEquals(1, area.coupons(a).size());

		Activity coupons = fromMenu(11);
		// Menu row 11 opens the coupon screen. Its first tab is empty for a coupon not yet used,
		// while the coupon_using tab lists it.
		assertTrue(shown(coupons, "no_data_layout_b"));
		Harness.click(coupons, "coupon_using");
		assertFalse(shown(coupons, "no_data_layout_b"));
		// Position 1 opens the downloaded coupon, since positions count header rows as tap does.
		tap(coupons, "used_listview", 1);
		Activity coupon = Harness.next();
		assertEquals("粤香楼", text(coupon, "coupon_merchant"));
		assertEquals(area.coupons(a).get(0).get("coupon"), text(coupon, "coupon_code"));
		assertEquals("2014-01-01", text(coupon, "coupon_begin"));
	}

	@Test
	public void aDownloadNeedsSignInPhoneCaptchaAndACoupon() {
		Activity privilege = launch(com.melvovik.fengxin.MerchantPrivilegeActivity.class);
		Harness.click(privilege, "getcoupon_btn");
		// Without sign-in, the download button starts the login screen instead of opening the
		// dialog.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		Harness.signIn(server, a);
		// The privilege screen downloads for the merchant whose detail opened last, so detail 3
		// below switches it to a merchant without a coupon.
		detail("1");
		// A malformed phone is refused before the captcha is judged, even with the right code.
		assertEquals("请输入正确的手机号码", download(privilege, "12345", true));
		assertEquals("验证码错误", download(privilege, "13800138000", false));
		detail("3");
		assertEquals("该商家暂无优惠", download(privilege, "13800138000", true));
		assertTrue(area.coupons(a).isEmpty());
	}

	@Test
	public void couponsAreSortedIntoUsedAndExpired() {
		Harness.signIn(server, a);
		// One coupon is used and has the later end time. The other is unused and has the earlier
		// end time, and it is the one the past tab lists.
		coupon("粤香楼", "1893427200", true);
		coupon("点都德", "1388534400", false);
		Activity coupons = fromMenu(11);
		assertEquals("粤香楼", column(coupons, "coupon_listview", "coupon_merchant").get(0));
		Harness.click(coupons, "coupon_using");
		assertTrue(shown(coupons, "no_data_layout_b"));
		Harness.click(coupons, "coupon_past");
		assertEquals("点都德", column(coupons, "past_listview", "coupon_merchant").get(0));
	}

	/**
	 * Adds a coupon straight to anna's store, with times as strings of seconds and the same code
	 * for each.
	 */
	private void coupon(String merchant, String end, boolean used) {
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("merchantName", merchant);
		c.put("coupon", "12345678");
		c.put("startTime", "1356998400");
		c.put("endTime", end);
		c.put("image", "");
		c.put("used", used);
		area.coupons(a).add(c);
	}

	@Test
	public void pointsComeFromTheHoursOnline() {
		Harness.signIn(server, a);
		// 150 minutes make 2 whole hours. The expected values fit 20 points an hour: 2 × 20 = 40
		// for the day out of 200, and 1500 + 40 = 1540 in total, with the progress bar at 2.
		server.users.get(a).put("onlineMinutes", 150);
		server.users.get(a).put("points", "1500");
		Activity points = fromMenu(9);
		assertEquals("1540", text(points, "total_point"));
		assertEquals("40/200", text(points, "day_point"));
		assertEquals("2", text(points, "day_hour"));
		assertEquals("20", text(points, "hour_point"));
		assertEquals(2, ((ProgressBar) Harness.view(points, "progressBar")).getProgress());
		assertTrue(shown(points, "img2"));
		assertFalse(shown(points, "img3"));
	}
}
