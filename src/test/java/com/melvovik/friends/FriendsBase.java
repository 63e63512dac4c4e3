/*
 * Sets up the friends tests: a fresh stub server with members a, b and c and cleared XMPP login
 * state, plus helpers to host the friends tab, open its popup, launch screens with string extras
 * and read lists, toasts and started intents. Tests change users through the server's live maps
 * and drive screens through Harness, with settle after each gesture so requests and UI updates
 * finish first.
 */
package com.melvovik.friends;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fragment.FriendFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.FriendsArea;
import com.melvovik.stub.StubServer;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Users a, b and c on a fresh stub server; helpers to reach the friends screens. */
public abstract class FriendsBase {
	StubServer server;
	FriendsArea area;
	String a, b, c;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(FriendsArea.class);
		// The fields hold the members' numbers; the nicknames are "a", "b" and "c", which tests
		// search for and read back as text.
		a = add("a");
		b = add("b");
		c = add("c");
		// A static flag that outlives a test; reset so no earlier XMPP login carries over.
		MelvoVikApplication.XMPPloginsend = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	String add(String name) {
		return (String) server.addUser(name + "@x.cn", "pw").get("number");
	}

	Map<String, Object> user(String number) {
		// The server's own user map: fields put here change what the server answers.
		return server.users.get(number);
	}

	/** The friends tab of the main screen, for the user signed in. */
	static FragmentActivity friendsTab() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FriendFragment()).commit();
		// Runs the queued add at once, so the fragment's views exist before settle lets it load.
		host.getSupportFragmentManager().executePendingTransactions();
		Harness.settle();
		return host;
	}

	/** Opens the add-friend popup of the tab and picks one of its buttons. */
	static <T extends Activity> T fromPopup(FragmentActivity tab, String button) {
		// The first tap shows the popup; the second finds the named button inside it through the
		// tab.
		Harness.click(tab, "add_friend");
		Harness.click(tab, button);
		return Harness.next();
	}

	static <T extends Activity> T launch(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Extras come in key, value pairs; an odd last key has no value and is skipped.
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Harness.launch(intent);
	}

	/** Taps row i of a list or grid (its header rows included). */
	static void tapItem(Activity activity, String list, int i) {
		AdapterView<?> view = Harness.view(activity, list);
		// The index serves as position, id and child index; the child index equals the position
		// only while the list sits at its top.
		view.performItemClick(view.getChildAt(i), i, i);
		Harness.settle();
	}

	/** How many rows a list's adapter holds. */
	static int rows(Activity activity, String list) {
		// Counts the adapter's entries, headers and footers included where the list adds them, not
		// just visible children.
		return ((AdapterView<?>) Harness.view(activity, list)).getAdapter().getCount();
	}

	/** Lets view animations run to their end. */
	static void animate() {
		// Moves the main looper 1200 ms ahead.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		Harness.settle();
	}

	/**
	 * Takes, and removes, the next intent started from the application.
	 */
	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Checks a radio button, as a tap does. */
	static void check(Activity activity, String id) {
		((CompoundButton) Harness.view(activity, id)).performClick();
		Harness.settle();
	}

	static boolean shown(Activity activity, String id) {
		return Harness.view(activity, id).getVisibility() == View.VISIBLE;
	}
}
