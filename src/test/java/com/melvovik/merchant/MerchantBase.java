/*
 * Holds what every merchant screen test shares: a fresh StubServer per test with two users, and
 * helpers that launch screens, tap rows and read views back as a user sees them. startServer runs
 * before each test and stopServer after it, so each test begins with the server's own data plus
 * the users added here. Static application state, which would outlive a test, is reset in
 * startServer. Each helper that acts calls Harness.settle, so posted work has run before the next
 * read.
 */
package com.melvovik.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.MerchantDetialActivity;
import com.melvovik.fragment.MenuFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.MerchantArea;
import com.melvovik.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stub server with users A and B and the merchants of data.json; a user's steps. */
abstract class MerchantBase {
	/**
	 * Started anew in startServer and stopped in stopServer. Tests add users, uploads and follows
	 * on it directly.
	 */
	StubServer server;
	/**
	 * The merchant part of the server's data, through which fans, coupons and reviews are seeded
	 * and read.
	 */
	MerchantArea area;
	/**
	 * The numbers the server gave anna and bert. Neither is signed in until a test calls
	 * Harness.signIn.
	 */
	String a, b;

	@Before
	public void startServer() throws Exception {
		Harness.install();
		// a spinner tells its listener of a selection once, at layout, as Android does
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		server = StubServer.start();
		area = server.area(MerchantArea.class);
		a = user("anna");
		b = user("bert");
		// These static flags on MelvoVikApplication keep their values from one test to the next,
		// so they are reset before any screen runs.
		MelvoVikApplication.loginsend = false;
		MelvoVikApplication.XMPPloginsend = false;
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so the real spinner selection turned on in startServer does not reach tests that
		// run after this one.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	static <T extends Activity> T launch(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Extras come as key, value pairs, and an odd last key has no value and is dropped. For
		// example, (city, 广州市) gives one extra.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Harness.launch(intent);
	}

	/** A merchant's detail, opened as the lists, feeds and footprints open it. */
	static Activity detail(String merchantId) {
		return launch(MerchantDetialActivity.class, "MerchantId", merchantId);
	}

	/** The side menu, as the sliding screens hold it; row i opened. */
	static Activity fromMenu(int row) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is added to a bare FragmentActivity. commit only queues the transaction, so
		// settle must run before the menu list exists to be tapped.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MenuFragment()).commit();
		Harness.settle();
		tap(host, "menu_listview", row);
		return Harness.next();
	}

	/** Adds a user and returns the number. */
	String user(String name) {
		// addUser returns the new user's record as a map. Its number entry is the key that
		// server.users, fans and coupons use for a user.
		return (String) server.addUser(name + "@mail.example", "secret").get("number");
	}

	/** Taps the view showing the text. */
	static void clickText(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Matches every view whose text contains the string, ignoring case, and taps the first in
		// the tree. With no match, get(0) throws.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Harness.settle();
	}

	static int count(Activity screen, String list) {
		// For a ListView with header or footer rows, getAdapter returns the wrapping adapter, so
		// those rows are counted too.
		return ((AdapterView<?>) Harness.view(screen, list)).getAdapter().getCount();
	}

	/** Taps row i of a list or grid (header rows counted), as a finger does. */
	static void tap(Activity screen, String list, int i) {
		AdapterView<?> view = Harness.view(screen, list);
		// No row view is passed and the position doubles as the id, so a listener that reads the
		// clicked view gets null.
		view.performItemClick(null, i, i);
		Harness.settle();
	}

	static String text(Activity screen, String id) {
		return ((TextView) Harness.view(screen, id)).getText().toString();
	}

	static boolean shown(Activity screen, String id) {
		// INVISIBLE and GONE both count as not shown, and the visibility of parent views is not
		// checked.
		return Harness.view(screen, id).getVisibility() == View.VISIBLE;
	}

	/** The texts of the given view in each row of a list's adapter. */
	static List<String> column(Activity screen, String list, String id) {
		AdapterView<?> view = Harness.view(screen, list);
		List<String> texts = new ArrayList<String>();
		int rowId = screen.getResources().getIdentifier(id, "id", screen.getPackageName());
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each row is built fresh with no view to reuse, so rows scrolled out of sight are
			// read too. Rows lacking the id, such as headers, are skipped, so the result can be
			// shorter than count.
			View row = view.getAdapter().getView(i, null, view);
			if (row != null && row.findViewById(rowId) != null) {
				texts.add(((TextView) row.findViewById(rowId)).getText().toString());
			}
		}
		return texts;
	}

	static String toast() {
		// Only the latest toast is returned, so a check must follow the action that shows it.
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent started() {
		// Each call takes the next recorded start off Robolectric's queue and gives null when none
		// is left, so a second call does not see the same intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
