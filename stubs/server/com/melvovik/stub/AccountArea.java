/*
 * Answers the app's account calls on routes bound in register: a captcha code is drawn into a PNG
 * and kept under the session id set in the cookie, and register, forgetPassword and a login that
 * sends a verification check it there, without removing it. Nothing is sent anywhere: the phone
 * code and the reset link are only printed to standard error as STUB: lines and kept in the public
 * maps, where a test can read them. A phone code is removed once a mobile registration or password
 * update succeeds, and login ties the request's session to the user's number only when the request
 * carries a session.
 */
package com.melvovik.stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The calls of the app's Account area: the session with its captcha image, registration by email
 * or phone, login, the position hash, the profile guide, password reset, login track and logout.
 */
public class AccountArea implements StubServer.Area {
	/** session id -> the captcha code drawn into the image handed out with that session */
	public final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** phone number -> the code last sent to it by getVerifyCode (the SMS is printed as STUB: lines) */
	public final Map<String, String> verifyCodes = new ConcurrentHashMap<String, String>();
	/** email -> the reset link the password mail carries */
	public final Map<String, String> resetMails = new ConcurrentHashMap<String, String>();
	/** form numbers handed out by getCode */
	public final Set<String> formNumbers = ConcurrentHashMap.newKeySet();
	private final Random random = new Random();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route("verification/", this::verification);
		server.route("/member/backStageLogin", this::login);
		server.route("/member/registerJson", this::register);
		server.route("/controllers/setting/getVerifyCode.php", this::getVerifyCode);
		server.route("/member/registerMobile", this::registerMobile);
		server.route("/member/updatePasswordMobile", this::updatePassword);
		server.route("/member/forgetPasswordForApp", this::forgetPassword);
		server.route("/controllers/setting/hash.php", this::hash);
		server.route("/controllers/imguide/imguidePersonal.php", req -> {
			if (fullData(server.users.get(StubServer.needUser(req)))) {
				return StubServer.fail("201", "资料已完善");
			}
			return StubServer.ok("请完善个人资料", null);
		});
		server.route("/controllers/common/getCode.php", req -> {
			String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
			formNumbers.add(code);
			return StubServer.ok("", code);
		});
		server.route("/controllers/common/logintrack.php", req -> {
			Map<String, Object> user = server.users.get(StubServer.needUser(req));
			int minutes = user.containsKey("onlineMinutes") ? (Integer) user.get("onlineMinutes") : 0;
			user.put("onlineMinutes", minutes + Math.max(0, req.intParam("time", 0)));
			return StubServer.ok("", null);
		});
		server.route("/member/cancelForMobile", req -> {
			StubServer.needUser(req);
			server.sessions.remove(req.session);
			return StubServer.ok("注销成功", null);
		});
	}

	/**
	 * A captcha on the session the request carries (the coupon download), or on a new session: the
	 * code's digits drawn into a PNG, the session in the cookie.
	 */
	private Object verification(StubServer.Req req) throws IOException {
		String session = req.session != null ? req.session : server.newSession();
		String code = String.valueOf(1000 + random.nextInt(9000));
		captchas.put(session, code);
		System.setProperty("java.awt.headless", "true");
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.DARK_GRAY);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		g.drawString(code, 10, 24);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return new StubServer.Raw(200, "image/png", png.toByteArray()).header("Set-Cookie", "PHPSESSID=" + session + "; path=/");
	}

	/** The user whose email, phone or number is the given login name, or null. */
	private Map<String, Object> find(String name) {
		synchronized (server.users) {
			for (Map<String, Object> user : server.users.values()) {
				if (name.equals(user.get("email")) || name.equals(user.get("phone")) || name.equals(user.get("number"))) {
					return user;
				}
			}
		}
		return null;
	}

	/** Whether the profile is complete: gender, birthday and residence given. */
	static boolean fullData(Map<String, Object> user) {
		for (String key : new String[] { "gender", "birthday", "residence" }) {
			if (user.get(key) == null || String.valueOf(user.get(key)).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private void checkCaptcha(StubServer.Req req) {
		String code = req.session == null ? null : captchas.get(req.session);
		if (code == null || !code.equals(req.param("verification").trim())) {
			throw new StubServer.Fail("1003", "验证码错误");
		}
	}

	/** Logs the session in when the name and password match; a verification sent is checked. */
	private Object login(StubServer.Req req) {
		String name = req.param("email").trim();
		String password = req.param("pswd");
		if (name.isEmpty() || password.isEmpty()) {
			return StubServer.fail("1001", "账号和密码不能为空");
		}
		if (!req.param("verification").isEmpty()) {
			checkCaptcha(req);
		}
		Map<String, Object> user = find(name);
		if (user == null || !password.equals(user.get("password"))) {
			return StubServer.fail("1002", "账号或密码错误");
		}
		String number = String.valueOf(user.get("number"));
		if (req.session != null) {
			server.sessions.put(req.session, number);
		}
		Map<String, Object> personal = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "memberId", "number", "nickName", "memberName", "portrait", "gender", "age",
				"birthday", "blood", "star", "residence" }) {
			personal.put(key, user.containsKey(key) ? String.valueOf(user.get(key)) : "");
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("number", number);
		extra.put("portrait", personal.get("portrait"));
		extra.put("fullData", fullData(user) ? "1" : "0");
		extra.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
		extra.put("personalData", personal);
		return StubServer.ok("登录成功", extra);
	}

	private Object register(StubServer.Req req) {
		checkCaptcha(req);
		String email = req.param("email").trim();
		if (find(email) != null) {
			return StubServer.fail("1004", "该邮箱已被注册");
		}
		if (!req.param("password").equals(req.param("confirmPD"))) {
			return StubServer.fail("1005", "两次输入的密码不一致");
		}
		server.addUser(email, req.param("password"));
		return StubServer.ok("注册成功", null);
	}

	private Object getVerifyCode(StubServer.Req req) {
		String phone = req.param("telephone").trim();
		if (!phone.matches("1\\d{10}")) {
			return StubServer.fail("1006", "请输入正确的手机号码");
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		verifyCodes.put(phone, code);
		System.err.println("STUB: SMS to " + phone + ": 验证码 " + code);
		return StubServer.ok("验证码已发送到" + phone, null);
	}

	private void checkVerifyCode(StubServer.Req req) {
		String code = verifyCodes.get(req.param("phone").trim());
		if (code == null || !code.equals(req.param("verifycode").trim())) {
			throw new StubServer.Fail("1003", "验证码错误");
		}
		if (!req.param("password").equals(req.param("confirmpassword"))) {
			throw new StubServer.Fail("1005", "两次输入的密码不一致");
		}
	}

	private Object registerMobile(StubServer.Req req) {
		String phone = req.param("phone").trim();
		checkVerifyCode(req);
		if (find(phone) != null) {
			return StubServer.fail("1004", "该手机号已被注册");
		}
		Map<String, Object> user = server.addUser(phone, req.param("password"));
		user.put("phone", phone);
		verifyCodes.remove(phone);
		return StubServer.ok("注册成功", null);
	}

	private Object updatePassword(StubServer.Req req) {
		String phone = req.param("phone").trim();
		checkVerifyCode(req);
		Map<String, Object> user = find(phone);
		if (user == null || !phone.equals(user.get("phone"))) {
			return StubServer.fail("1007", "该手机号未注册");
		}
		server.setPassword(String.valueOf(user.get("number")), req.param("password"));
		verifyCodes.remove(phone);
		return StubServer.ok("密码已修改，请用新密码登录", null);
	}

	/** Sends the reset mail: the link is kept as the mail would carry it. */
	private Object forgetPassword(StubServer.Req req) {
		checkCaptcha(req);
		String email = req.param("email").trim();
		Map<String, Object> user = find(email);
		if (user == null || !email.equals(user.get("email"))) {
			return StubServer.fail("1007", "该邮箱未注册");
		}
		resetMails.put(email, "http://" + req.host + "/member/resetPassword?number=" + user.get("number") + "&key="
				+ UUID.randomUUID().toString().replace("-", ""));
		System.err.println("STUB: mail to " + email + ": " + resetMails.get(email));
		return StubServer.ok("重置密码的邮件已发送到" + email, null);
	}

	/** Keeps the user's position, which nearby searches read. */
	private Object hash(StubServer.Req req) {
		Map<String, Object> user = server.users.get(StubServer.needUser(req));
		if (!req.param("lat").isEmpty() && !req.param("lng").isEmpty()) {
			user.put("lat", req.param("lat"));
			user.put("lng", req.param("lng"));
		}
		return StubServer.ok("", null);
	}
}
