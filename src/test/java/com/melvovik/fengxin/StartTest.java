/*
 * Follows the splash screen through the start of the app, with the version answer set on the stub
 * server's start area. A current version leads to the guide on first launch, and straight to the
 * main tab once the guide has cleared its flag. A newer version keeps the splash open with the
 * update text split into lines. With the server stopped, a toast warns and the guide still opens.
 */
package com.melvovik.fengxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melvovik.start.Harness;
import com.melvovik.stub.StartArea;
import com.melvovik.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, version check, guide on first launch, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Intent nextStarted() {
		// Takes the next started activity from the application's queue; each call removes it, so
		// successive calls see successive launches.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void currentVersionOpensGuideOnceThenMainScreen() {
		// The answer's fields are joined by '#'; the third holds the update text, shown only when
		// the version is newer.
		server.area(StartArea.class).version = "1.0#2014-06-01#无#0";
		SlpashActivity splash = Harness.launch(SlpashActivity.class);
		// The splash finishes itself once it hands off.
		assertTrue(splash.isFinishing());
		GuideActivity guide = Harness.next();
		assertEquals(GuideActivity.class.getName(), guide.getComponentName().getClassName());
		Harness.click(guide, "guide_start");
		// isGuide reads as true when absent, so false proves the guide wrote it.
		assertFalse(MelvoVikApplication.mPrefs.getBoolean("isGuide", true));
		assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The guide flag is now false, so this launch goes to MainTabActivity directly.
		Harness.launch(SlpashActivity.class);
		assertEquals(MainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void newerVersionShowsTheUpdateTextLineByLine() {
		// In Java source "\\n" is a backslash followed by n in the text the server sends; the
		// splash turns it into a real line break.
		server.area(StartArea.class).version = "1.0.1#2014-07-01#修复问题\\n优化体验#0";
		SlpashActivity splash = Harness.launch(SlpashActivity.class);
		TextView content = Harness.view(splash, "check_new_content");
		assertEquals("修复问题\n优化体验", content.getText().toString());
		assertEquals(View.VISIBLE, Harness.view(splash, "update_new_cancle").getVisibility());
		assertFalse(splash.isFinishing());
		// No activity starts while the update prompt waits for an answer.
		assertEquals(null, nextStarted());
	}

	@Test
	public void withoutServerTheSplashWarnsAndGoesOn() {
		// Stopping the server first makes the version request fail.
		server.stop();
		SlpashActivity splash = Harness.launch(SlpashActivity.class);
		assertEquals("请您检查网络", ShadowToast.getTextOfLatestToast());
		// The guide still opens after the failed check, as this test's fresh preferences have no
		// guide flag.
		assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
