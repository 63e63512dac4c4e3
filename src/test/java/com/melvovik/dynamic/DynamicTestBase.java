/*
 * Provides the setup and gestures shared by the feed tests. Each test gets a fresh stub server
 * with its dynamics area, and posts are written straight into that area instead of being published
 * through the app. The helpers host a fragment, tap list rows and views inside them, pull a list
 * to refresh, pass a child screen's result back to its parent and pick a gallery photo. Nearly all
 * end with Harness.settle, so background requests and posted UI updates finish before the caller
 * asserts.
 */
package com.melvovik.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fragment.TabDynamicFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.DynamicArea;
import com.melvovik.stub.StubServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Server, users and the user's gestures shared by the tests of the feed. */
public abstract class DynamicTestBase {
	StubServer server;
	DynamicArea area;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(DynamicArea.class);
		// A static flag outlives a test, so it is reset here to keep one test's login from leaking
		// into the next.
		MelvoVikApplication.loginsend = false;
		// a user touches the screen: lists are in touch mode, with no selected row
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void tearDown() {
		// Stopping the server after each test lets the next setUp start a new one from empty.
		server.stop();
	}

	String user(String name) {
		return (String) server.addUser(name + "@mail.example", "pw").get("number");
	}

	/** A post of the member, as publishing leaves it. */
	DynamicArea.Post post(String number, String content, String image) {
		DynamicArea.Post p = new DynamicArea.Post();
		// Ids follow the store's size: the first seeded post gets "1", the second "2".
		p.id = String.valueOf(area.posts.size() + 1);
		p.number = number;
		p.content = content;
		p.image = image;
		// Seconds since the epoch, taken now, so a seeded post looks just published.
		p.time = String.valueOf(System.currentTimeMillis() / 1000);
		area.posts.put(p.id, p);
		return p;
	}

	/** The fragment on a screen of its own, as a tab shows it. */
	static FragmentActivity show(Fragment fragment) {
		// setup() takes the host through to resumed, so the fragment added next runs its whole
		// start once the transaction executes.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// commit only queues the transaction; settle runs it and lets the fragment load its data.
		Harness.settle();
		return host;
	}

	static FragmentActivity tab() {
		return show(new TabDynamicFragment());
	}

	/** Taps a radio button (they take no click listener). */
	static void check(Activity screen, String id) {
		Harness.view(screen, id).performClick();
		Harness.settle();
	}

	static View row(ListView list, int position) {
		// Only visible rows have child views, so the adapter position is shifted by the first
		// visible one; e.g. position 3 with the first visible at 1 is child 2, and a row off
		// screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tap(View row, String id) {
		// The id is looked up by name in the app's package; a name not found gives 0, and no view
		// is found.
		row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName())).performClick();
		Harness.settle();
	}

	static void open(ListView list, int position) {
		// The position is passed both as the position and as the row id.
		list.performItemClick(row(list, position), position, position);
		Harness.settle();
	}

	/** Scrolls the list to its top, pulls it down and lets go. */
	static void pull(ListView list) {
		// Selecting row 0 brings the list to its top, so the drag that follows counts as a pull,
		// not a scroll.
		list.setSelection(0);
		Harness.settle();
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Down at y 10, a small move to 20, then a jump to 2000 held through the up event, each 50
		// ms apart: a pull far past any threshold.
		float[] ys = { 10, 20, 2000, 2000 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
			list.onTouchEvent(e);
			e.recycle();
		}
		Harness.settle();
	}

	/** Hands the result the child screen finished with back to the screen that started it. */
	static void back(Activity parent, Activity child) {
		// Delivers the child's code and intent for the request the parent started for a result; it
		// fails if the parent started nothing that way.
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Harness.settle();
	}

	/** Picks a photo from the gallery on a screen with the camera button. */
	static void pickPhoto(Activity screen) throws Exception {
		// Storage is marked mounted before the camera button is tapped, for screens that check it
		// before offering the gallery.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Harness.click(screen, "commit_camera_btn");
		Harness.click(screen, "garrely");
		File photo = File.createTempFile("photo", ".jpg");
		// A real 40 by 30 JPEG on disk, so the screen can decode the picked file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// Answers the gallery request as the picker would: RESULT_OK with the file's Uri as data.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		Harness.settle();
	}

	static String toast() {
		// The text of the latest toast shown, or null if there was none.
		return ShadowToast.getTextOfLatestToast();
	}
}
