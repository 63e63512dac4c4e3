/*
 * Gives each settings test a freshly started stub server, plus helpers that drive lists, read what
 * they show and check which screen was started. The list helpers build row views through the
 * adapter rather than using laid-out children, so any row works. started and toast read what
 * Robolectric recorded.
 */
package com.melvovik.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvovik.fengxin.MainTabActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.start.Harness;
import com.melvovik.stub.SettingsArea;
import com.melvovik.stub.StubServer;
import com.melvovik.view.FragmentIndicator;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A fresh stub server for each test; helpers for lists, started screens and the More tab. */
public abstract class SettingsBase {
	protected StubServer server;
	protected SettingsArea area;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(SettingsArea.class);
		MelvoVikApplication.loginsend = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	protected String user(String email) {
		// Registers a user under a fixed password and returns the number the server gave it.
		return (String) server.addUser(email, "secret1").get("number");
	}

	/** Taps a row of a list as a user does. */
	static void tap(Activity activity, String list, int row) {
		AdapterView<?> view = Harness.view(activity, list);
		// A fresh row view from the adapter is clicked, so rows off screen can be tapped too.
		view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
		Harness.settle();
	}

	/** The label each row of a list shows. */
	static List<String> rows(Activity activity, String list) {
		AdapterView<?> view = Harness.view(activity, list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			rows.add(label(view.getAdapter().getView(i, null, view)));
		}
		return rows;
	}

	private static String label(View v) {
		// Searches depth first for the first visible TextView with text. A row without one yields
		// null.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String label = label(((ViewGroup) v).getChildAt(i));
			if (label != null) {
				return label;
			}
		}
		return null;
	}

	static Intent started() {
		// Takes the next recorded started intent off the list, or null when none is left. Each
		// call consumes one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The main screen showing its More tab. */
	static MainTabActivity moreTab() {
		MainTabActivity main = Harness.launch(MainTabActivity.class);
		FragmentIndicator indicator = Harness.view(main, "indicator");
		// findViewWithTag compares with equals, so the indicator's tab must be tagged with the
		// Integer 5.
		indicator.findViewWithTag(5).performClick();
		Harness.settle();
		return main;
	}
}
