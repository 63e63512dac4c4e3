/*
 * Sets up each profile test with a freshly started stub server holding two registered users, and
 * offers static helpers that act as a user would on real screens. Every helper performs its
 * gesture or result hand-off and then calls Harness.settle, so a test can assert on the outcome
 * straight after. The result helpers, back and pickPhoto, need the screen to have just started an
 * activity for result, and each one consumes that pending record.
 */
package com.melvovik.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.AdapterView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.start.Harness;
import com.melvovik.stub.ProfileArea;
import com.melvovik.stub.StubServer;
import com.melvovik.ui.wheel.widget.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Users a and b on a fresh stub server, and a user's gestures on the profile screens. */
public abstract class ProfileBase {
	StubServer server;
	ProfileArea area;
	String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(ProfileArea.class);
		a = (String) server.addUser("amy@mail.example", "pw").get("number");
		b = (String) server.addUser("bob@mail.example", "pw").get("number");
		// These are static, so each test sets them itself rather than relying on a value an
		// earlier test left behind.
		MelvoVikApplication.loginsend = false;
		MelvoVikApplication.XMPPloginsend = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The fragment on a screen of its own, as its tab shows it. */
	static FragmentActivity show(Fragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment fills the host's content view. A commit only schedules the transaction,
		// which is why the settle comes before the host is returned.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		Harness.settle();
		return host;
	}

	static <T extends Activity> T launch(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Extras come as key, value pairs. The bound i + 1 < length drops an unpaired trailing
		// key, so ("number", x, "y") adds only number = x.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Harness.launch(intent);
	}

	/** Hands the result the child screen finished with back to the screen that started it. */
	static void back(Activity parent, Activity child) {
		// Each call consumes the parent's recorded start for result. It must therefore match
		// exactly one start by the parent that no earlier back or pickPhoto call has used.
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		Harness.settle();
	}

	/** Taps item i of a list or grid. */
	static void tapItem(Activity screen, String id, int i) {
		AdapterView<?> view = Harness.view(screen, id);
		// getChildAt counts from the first visible row, so with row 3 at the top, item 5 is child
		// 2. The item must be on screen.
		view.performItemClick(view.getChildAt(i - view.getFirstVisiblePosition()), i, i);
		Harness.settle();
	}

	/** Drags a wheel up by the given number of items and lets go. */
	static void spin(Activity screen, String id, int items) {
		WheelView wheel = Harness.view(screen, id);
		int h = wheel.getChildCount() > 0 ? wheel.getChildAt(0).getHeight() : 0;
		// The item height falls back from the first child's height, to a fifth of the wheel's
		// height, then to 40 dp. This gives a wheel that is not laid out a nonzero step.
		h = h > 0 ? h : wheel.getHeight() / 5 > 0 ? wheel.getHeight() / 5 : (int) (40 * wheel.getResources().getDisplayMetrics().density);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// Down, move and up come at x = 10, 400 ms apart. With h = 50 and items = 2, the finger
		// goes from y 2000 to 1875, which is two and a half item heights up.
		float[] ys = { 2000, 2000 - items * h - h / 2, 2000 - items * h - h / 2 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 400, actions[i], 10, ys[i], 0);
			wheel.onTouchEvent(e);
			e.recycle();
		}
		Harness.settle();
	}

	/** Picks a photo from the gallery of the capture popup the screen opened. */
	static void pickPhoto(Activity screen) throws Exception {
		Harness.click(screen, "garrely");
		File photo = File.createTempFile("photo", ".jpg");
		// A real 40 by 30 JPEG is written so the screen gets a decodable image at the returned
		// file URI.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		Harness.settle();
	}

	static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
