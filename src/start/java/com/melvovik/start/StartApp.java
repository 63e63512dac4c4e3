/*
 * A single JUnit test steered by system properties: it installs the harness, starts the stub
 * server unless start.server is off, builds the starting intent, then runs each start.actions
 * entry and prints the screens reached through follow. follow walks the activities each step
 * started, so an action that opens a new screen moves later actions onto that screen.
 */
package com.melvovik.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.melvovik.stub.StubServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the app under Robolectric with the stub server, from its
 * launcher intent or from the activity that -Dstart.activity names (with -Dstart.extras), as
 * Android starts a declared activity, then performs the -Dstart.actions and prints each screen
 * reached with its visible texts and the toasts it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * Number of toasts already printed, so each print shows only new ones.
	 */
	private int toastsShown;

	@Test
	public void start() throws Exception {
		Harness.install();
		StubServer server = null;
		if ("off".equals(System.getProperty("start.server"))) {
			// Points HTTP at a proxy on port 9 of this machine so that the app's backend calls
			// fail instead of reaching any server.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "9");
			System.out.println("(stub server not started: the backend can't be reached)");
		} else {
			server = StubServer.start();
		}
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent;
		String name = System.getProperty("start.activity", "");
		if (name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
			// Uses the first launcher activity found; an empty result throws.
			intent = main.setClassName(pkg, found.get(0).activityInfo.name);
		} else {
			// A name without a dot is taken as relative to the package, e.g. LoginActivity becomes
			// the package name plus ".LoginActivity".
			intent = new Intent().setClassName(pkg, name.contains(".") ? name : pkg + "." + name);
			// Entries are separated by ';' as key=value, and a ":int" or ":bool" suffix on the key
			// picks the type, e.g. page:int=2 puts int 2 under page; entries without '=' are
			// skipped.
			for (String extra : System.getProperty("start.extras", "").split(";")) {
				if (extra.contains("=")) {
					// Splits at the first '=' only, so values may contain '='.
					String[] kv = extra.split("=", 2);
					if (kv[0].endsWith(":int")) {
						intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
					} else if (kv[0].endsWith(":bool")) {
						intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(kv[1]));
					} else {
						intent.putExtra(kv[0], kv[1]);
					}
				}
			}
		}
		Activity screen = follow(Harness.launch(intent));
		for (String action : System.getProperty("start.actions", "").split(";")) {
			action = action.trim();
			if (action.isEmpty()) {
				continue;
			}
			System.out.println("-> " + action);
			// Known actions are click:id, type:id=text, back and stop-server; anything else is
			// only echoed.
			if (action.startsWith("click:")) {
				Harness.click(screen, action.substring(6));
			} else if (action.startsWith("type:")) {
				String[] kv = action.substring(5).split("=", 2);
				Harness.type(screen, kv[0], kv[1]);
			} else if (action.equals("back")) {
				screen.onBackPressed();
				Harness.settle();
			} else if (action.equals("stop-server") && server != null) {
				server.stop();
			}
			// Prints the screens the action started and makes the last one the target of the next
			// action.
			screen = follow(screen);
		}
		// Lists the requests the stub server had no answer for.
		if (server != null && !server.unknown.isEmpty()) {
			System.out.println("calls the stub server does not answer: " + server.unknown);
		}
	}

	/**
	 * Prints the screen, then each screen it started, and returns the last; first waits a quiet
	 * second for the app's own delayed work (such as a plain thread that moves on after 500 ms).
	 */
	private Activity follow(Activity screen) {
		// settle alone doesn't wait for plain threads, which the pending count never sees.
		Harness.sleep(1000);
		Harness.settle();
		Activity current = screen;
		print(current);
		Activity next;
		while ((next = Harness.next()) != null) {
			current = next;
			print(current);
		}
		return current;
	}

	private void print(Activity activity) {
		// A finished marker shows an activity that closed itself.
		System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
		System.out.println("   texts: " + String.join(" | ", Harness.texts(activity)).replace("\n", " / "));
		List<String> toasts = Harness.toasts();
		for (int i = toastsShown; i < toasts.size(); i++) {
			System.out.println("   toast: " + toasts.get(i));
		}
		toastsShown = toasts.size();
	}
}
