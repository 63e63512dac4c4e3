package com.melvovik.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.TableNameTable;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.stub.StubServer;
import com.melvovik.xmpp.XmppTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric as Android would: starts activities from intents,
 * lets their background tasks (GenericTask, one at a time as AsyncTask.execute does) and the main
 * looper run until both are quiet, and reads what a screen shows. Used by the start command and
 * the tests.
 */
public class Harness {
	private static final AtomicInteger pending = new AtomicInteger();
	private static final ExecutorService serial = Executors.newSingleThreadExecutor();

	/**
	 * Routes AsyncTask work through a counted serial executor, gives the app's sounds a length so
	 * that MediaPlayer.create plays them, clears the app's static login state that an earlier
	 * test in this JVM left (a new app start has none) and, as Android keeps the connectivity
	 * state as a sticky broadcast, sends it (Robolectric's network is connected) so that a
	 * receiver gets it as it registers; call once per test and per new start of the app.
	 */
	public static void install() {
		XmppTool.closeConnection();
		MelvoVikApplication.loginsend = false;
		MelvoVikApplication.XMPPloginsend = false;
		MelvoVikApplication.notifyFlag = false;
		MelvoVikApplication.EXIT = false;
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowPausedAsyncTask.overrideExecutor(command -> {
			pending.incrementAndGet();
			serial.execute(() -> {
				try {
					command.run();
				} finally {
					pending.decrementAndGet();
				}
			});
		});
	}

	/**
	 * Puts the app in the state a login as this user leaves (see LoginActivity): the stub server's
	 * session in the stored cookie, the account and the login flags.
	 */
	public static void signIn(StubServer server, String number) {
		Map<String, Object> user = server.users.get(number);
		MelvoVikApplication.mPrefs.edit().putBoolean("login", true).putString("number", number)
				.putString("sessionid", "PHPSESSID=" + server.signIn(number))
				.putString("loginEmail", String.valueOf(user.get("email")))
				.putString("loginPswd", String.valueOf(user.get("password")))
				.putString("nickName", String.valueOf(user.get("nickName")))
				.putString("memberId", number).putString("fullData", "1").commit();
		MelvoVikApplication.loginsend = true;
		if (!new TableNameDb("B" + number, RuntimeEnvironment.getApplication()).tabbleIsExist("B" + number)) {
			MelvoVikApplication.db.execSQL(TableNameTable.getCreateSQL("B" + number));
		}
	}

	/** Runs the main looper until no task is pending and the looper stays idle. */
	public static void settle() {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pending.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			sleep(30);
		}
	}

	/**
	 * Waits until the background tasks started so far have run, without running the main looper,
	 * so that their results all wait there at once (as when the main thread is busy).
	 */
	public static void finishInBackground() {
		long end = System.currentTimeMillis() + 20000;
		while (pending.get() > 0 && System.currentTimeMillis() < end) {
			sleep(30);
		}
	}

	/**
	 * Holds the app's one background thread until the gate opens, so that the tasks started
	 * meanwhile run only then.
	 */
	public static void hold(CountDownLatch gate) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				try {
					gate.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return null;
			}
		}.execute();
	}

	/** Runs the main looper until the condition holds; false on timeout. */
	public static boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(30);
		}
		return false;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts the activity an intent names, as Android does for a declared activity, and settles. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The next activity the app started, if any, now running; null when none was started. */
	public static <T extends Activity> T next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		return launch(intent);
	}

	/**
	 * The view of the given id name on the screen, its showing popup or dialogs; of several, the
	 * one shown.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity activity, String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		List<View> found = new ArrayList<View>();
		for (View root : roots(activity)) {
			// findViewById also reaches a list's header and footer views that aren't laid out
			View first = root.findViewById(id);
			if (first != null) {
				found.add(first);
			}
			find(root, id, found);
		}
		for (View v : found) {
			if (v.isShown()) {
				return (T) v;
			}
		}
		if (found.isEmpty()) {
			throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
		}
		return (T) found.get(0);
	}

	private static void find(View v, int id, List<View> into) {
		if (v.getId() == id) {
			into.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, into);
			}
		}
	}

	public static void click(Activity activity, String idName) {
		view(activity, idName).performClick();
		settle();
	}

	public static void type(Activity activity, String idName, String text) {
		((EditText) view(activity, idName)).setText(text);
	}

	/** The screen's window, then the showing popup and dialogs, topmost last. */
	static List<View> roots(Activity activity) {
		List<View> roots = new ArrayList<View>();
		roots.add(activity.getWindow().getDecorView());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			roots.add(popup.getContentView());
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				roots.add(dialog.getWindow().getDecorView());
			}
		}
		return roots;
	}

	/** The texts a user sees: visible text views of the screen, popup and dialogs, and toasts. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		for (View root : roots(activity)) {
			collect(root, texts);
		}
		return texts;
	}

	private static void collect(View v, List<String> into) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence s = ((TextView) v).getText();
			if (s != null && s.toString().trim().length() > 0) {
				into.add(s.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), into);
			}
		}
	}

	/** Texts of the toasts shown so far. */
	public static List<String> toasts() {
		List<String> texts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			try {
				java.lang.reflect.Field text = ShadowToast.class.getDeclaredField("text");
				text.setAccessible(true);
				texts.add(String.valueOf(text.get(shadowOf(toast))));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		return texts;
	}
}
