/*
 * Gives each account test a fresh stub server and its account area, a closed chat connection and
 * cleared login flags, and tears them down after each test. Subclasses drive screens through the
 * static helpers, which find a pager page by a view it holds, act on views by resource name, and
 * read the server's and the chat connection's current state.
 */
package com.melvovik.account;


import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.start.Harness;
import com.melvovik.stub.AccountArea;
import com.melvovik.stub.StubServer;
import com.melvovik.xmpp.XmppTool;

import org.junit.After;
import org.junit.Before;

/** Server, chat connection and login flags fresh for each test; helpers for pager pages. */
public abstract class AccountBase {
	protected StubServer server;
	protected AccountArea area;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(AccountArea.class);
		// The connection and the two flags are static, so they are cleared here or a login from
		// one test would carry into the next.
		XmppTool.closeConnection();
		MelvoVikApplication.loginsend = false;
		MelvoVikApplication.XMPPloginsend = false;
	}

	@After
	public void tearDown() {
		// Both static timers are cancelled before the server stops, so no scheduled task runs
		// against a stopped server.
		MelvoVikApplication.mTimer2.cancel();
		MelvoVikApplication.mLoginTimer.cancel();
		XmppTool.closeConnection();
		server.stop();
	}

	/** The page of a ViewPager that holds the view of the marker id. */
	protected static View page(Activity activity, String pager, String marker) {
		ViewGroup pages = Harness.view(activity, pager);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).findViewById(id(activity, marker)) != null) {
				return pages.getChildAt(i);
			}
		}
		throw new AssertionError("no page with " + marker);
	}

	protected static int id(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/**
	 * The root's context must be an Activity, as it is for a view in an inflated pager page, or
	 * the cast fails.
	 */
	protected static void type(View root, String id, String text) {
		((EditText) root.findViewById(id((Activity) root.getContext(), id))).setText(text);
	}

	protected static void click(View root, String id) {
		root.findViewById(id((Activity) root.getContext(), id)).performClick();
		Harness.settle();
	}

	/** The captcha code of the session the app holds now. */
	protected String captcha() {
		// The app stores the session as "PHPSESSID=<id>" and the area keys its captchas by the
		// bare id, so the prefix is stripped before the lookup.
		return area.captchas.get(MelvoVikApplication.mPrefs.getString("sessionid", "").replace("PHPSESSID=", ""));
	}

	/** Logs in on the login screen; returns the screen. */
	protected static LoginActivity logIn(String name, String password) {
		LoginActivity login = Harness.launch(LoginActivity.class);
		Harness.type(login, "username", name);
		Harness.type(login, "password", password);
		Harness.click(login, "login_button");
		return login;
	}

	protected static String last(java.util.List<String> texts) {
		return texts.isEmpty() ? null : texts.get(texts.size() - 1);
	}

	protected static boolean online(String number) {
		// The "@" keeps prefixes apart: for number 12345, the user "12345@host" matches but
		// "123456@host" does not.
		return XmppTool.con != null && XmppTool.con.isAuthenticated() && XmppTool.con.getUser().startsWith(number + "@");
	}
}
