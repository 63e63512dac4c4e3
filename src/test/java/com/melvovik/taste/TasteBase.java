/*
 * Builds the shared fixture that the taste tests extend. Before each test it installs the harness,
 * starts a stub server with two registered users whose numbers land in a and b, marks external
 * storage mounted and stores a latitude and longitude in the app's preferences. It also backs an
 * in-memory images table with the Media provider under the "media" authority. Helpers then seed
 * that table with picture files, publish journeys straight into the server's taste area, and drive
 * screens by taps, wheel drags and hand-delivered activity results. tearDown closes the table's
 * database and stops the server, so each test starts with no pictures and no journeys.
 */
package com.melvovik.taste;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.TasteSceneryMainActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.StubServer;
import com.melvovik.stub.TasteArea;
import com.melvovik.ui.wheel.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Server, users A and B, an sd card, the phone's pictures, the position MainTabActivity stores. */
public abstract class TasteBase {
	protected StubServer server;
	protected TasteArea area;
	/**
	 * These hold the "number" values the server returned for the two users; tests pass them to
	 * signIn and to journey as the author.
	 */
	protected String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(TasteArea.class);
		a = (String) server.addUser("anna@b.c", "secret1").get("number");
		b = (String) server.addUser("bert@b.c", "secret2").get("number");
		ShadowEnvironment.setExternalStorageState("mounted");
		MelvoVikApplication.mPrefs.edit().putString("lat", "30.25").putString("lng", "120.16").commit();
		// Passing null makes an in-memory database, so the table below lives only for this test;
		// Media.db is static and is replaced on every setUp.
		Media.db = SQLiteDatabase.create(null);
		Media.db.execSQL("create table images (_id integer primary key, _data text, bucket_display_name text, date_modified integer)");
		// The provider is registered only after the table exists, because its query reads Media.db
		// directly.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	@After
	public void tearDown() {
		Media.db.close();
		server.stop();
	}

	/** The phone's pictures (MediaStore images) in the camera folder and other albums. */
	public static class Media extends ContentProvider {
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every uri reads the one images table; projection, selection, args and order pass
			// through unchanged, with no grouping or having.
			return db.query("images", projection, selection, args, null, null, order);
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A picture file in a temp dir, taken with the camera or kept in another album. */
	protected static String picture(String bucket) throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// A null bucket leaves the file out of the table, so screens can only reach it through a
		// gallery result; any other bucket adds a row whose date_modified is the file's
		// modification time in seconds.
		if (bucket != null) {
			ContentValues v = new ContentValues();
			v.put("_data", file.getPath());
			v.put("bucket_display_name", bucket);
			v.put("date_modified", file.lastModified() / 1000);
			Media.db.insert("images", null, v);
		}
		return file.getPath();
	}

	/** My center of a newly opened taste screen. */
	protected static TasteSceneryMainActivity center() {
		TasteSceneryMainActivity main = Harness.launch(TasteSceneryMainActivity.class);
		check(main, "tab_mycenter");
		return main;
	}

	protected static String lastToast() {
		List<String> toasts = Harness.toasts();
		return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	protected static void back(Activity from, Activity to) {
		// The result code and intent the finished screen set are replayed into the starting screen
		// with the finished screen's own intent, standing in for the platform's result delivery.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		Harness.settle();
	}

	/** Checks a radio button, as a tap does. */
	protected static void check(Activity activity, String radio) {
		Harness.view(activity, radio).performClick();
		Harness.settle();
	}

	protected static void tap(Activity activity, String list, int position) {
		AdapterView<?> view = Harness.view(activity, list);
		// The row view is built at that position and the position is passed again as the id, so a
		// listener that reads either gets the same index.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		Harness.settle();
	}

	/** Turns the wheel of the open date popup by steps items, as a drag does. */
	protected static void spin(Activity activity, String wheel, int steps) {
		WheelView w = Harness.view(activity, wheel);
		// The step height is the first child's height, else a fifth of the wheel's height, else 40
		// dp; for example, with children 0 high and a 300 px wheel, h is 60, and 2 steps drag from
		// y 500 to y 380.
		int h = w.getChildAt(0).getHeight() > 0 ? w.getChildAt(0).getHeight() : w.getHeight() / 5;
		h = h > 0 ? h : (int) (40 * w.getResources().getDisplayMetrics().density);
		// Down, move and up share x 10 and the last two share their y, so the gesture is one
		// straight upward drag of h times steps pixels, stretched over 4 seconds of event time.
		w.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 10, 500 - h * steps, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 10, 500 - h * steps, 0));
	}

	/** A journey published on the server as travelpostPublish sends it, its pictures uploaded. */
	protected TasteArea.Journey journey(String number, String title, String sort, String... places) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("title", title);
		// The period ends on day N of May for N places; for example, two places give
		// 2015-05-01:2015-05-02. This single-digit day pattern holds only for one to nine places.
		p.put("period", "2015-05-01:2015-05-0" + places.length);
		p.put("sort", sort);
		p.put("tourismStrategy", title + "的攻略");
		p.put("coverPicture", upload());
		p.put("flowPicture", upload() + "," + upload());
		StringBuilder days = new StringBuilder();
		for (int i = 0; i < places.length; i++) {
			// Each place becomes one day dated 2015-05-0(i+1) holding a single photo whose content
			// is the place plus a fixed suffix, with cover "1:1" and a fresh upload; the first
			// element opens the array with "[".
			days.append(i == 0 ? "[" : ",").append("{\"date\":\"2015-05-0").append(i + 1).append("\",\"place\":\"")
					.append(places[i]).append("\",\"lists\":[{\"content\":\"").append(places[i]).append("的照片\",\"cover\":\"1:1\",\"image\":\"")
					.append(upload()).append("\"}]}");
		}
		p.put("pictureList", days + "]");
		return area.publish(number, p);
	}

	protected String upload() {
		// Every upload stores the same three bytes under "a.jpg"; the journey fields keep whatever
		// name the server returns for it.
		return server.store("a.jpg", new byte[] { 1, 2, 3 });
	}

	protected static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
