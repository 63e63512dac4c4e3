/*
 * Drives the shake screen and the nearby list against the stub server. place signs in a, stores
 * a's own position in the app preferences and writes b's and c's positions into their server
 * records, so every distance is measured from a. The shake test needs an accelerometer registered
 * before the activity starts, because each shake sends one event to that sensor's listeners. The
 * nearby test adds a closer member d and genders to check the order of the list and the sex
 * buttons.
 */
package com.melvovik.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.NearByActivity;
import com.melvovik.fengxin.ShakeResultActivity;
import com.melvovik.start.Harness;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Shake and nearby people: members whose last position is near one's own. */
@RunWith(RobolectricTestRunner.class)
public class NearTest extends FriendsBase {

	/** a stands here; b about 1.4 km away; c in another city. */
	void place() {
		Harness.signIn(server, a);
		// a's position lives in the preferences, not on the server, so the screens measure from
		// these two strings; commit writes them synchronously, before any screen is launched.
		MelvoVikApplication.mPrefs.edit().putString("lat", "39.9").putString("lng", "116.4").commit();
		// b is 0.01° north and east of a: about 1.11 km of latitude and 0.85 km of longitude at
		// 39.9°N, and √(1.11² + 0.85²) ≈ 1.40 km, the figure both tests expect to see.
		at(b, "39.91", "116.41");
		at(c, "31.2", "121.5");
	}

	/**
	 * Writes straight into the member's server record, so a later shake or list load sees the new
	 * position without signing b in.
	 */
	void at(String number, String lat, String lng) {
		user(number).put("lat", lat);
		user(number).put("lng", lng);
	}

	void shake(ShakeResultActivity screen) {
		SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// One reading of (18, 3, 9.8) has magnitude √(324 + 9 + 96) ≈ 20.7, about twice that of a
		// phone at rest, which shows gravity alone on z.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setValues(new float[] { 18, 3, 9.8f }).build());
		animate();
	}

	@Test
	public void shakeFindsTheNearestMemberToFollowOnce() {
		place();
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before launch so the screen has a sensor to listen on and
		// shake can look it up with getDefaultSensor.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShakeResultActivity screen = launch(ShakeResultActivity.class);
		shake(screen);
		assertTrue(shown(screen, "shake_result"));
		assertEquals("b", ((TextView) Harness.view(screen, "shake_friend_name")).getText().toString());
		assertEquals("1.40", ((TextView) Harness.view(screen, "shake_distance")).getText().toString());
		Harness.click(screen, "guanzhu_btn");
		assertEquals("关注成功", lastToast());
		assertFalse(shown(screen, "shake_result"));
		assertTrue(server.follows(a).contains(b));

		// b is found again, but the second follow only gives the "already followed" toast, and the
		// follow list still holds one entry.
		shake(screen);
		Harness.click(screen, "guanzhu_btn");
		assertEquals("已经关注过了", lastToast());
		assertEquals(1, server.follows(a).size());

		// Moving b to another city leaves no member near a, since c is far as well, so the shake
		// gives a toast and the result panel stays hidden.
		at(b, "23.1", "113.3");
		shake(screen);
		assertEquals("附近没有找到有缘人，再摇一次试试", lastToast());
		assertFalse(shown(screen, "shake_result"));
	}

	@Test
	public void nearbyListsNearMembersNearestFirstBySex() {
		place();
		String d = add("d");
		// d is about 0.2 km from a, closer than b, so d must be listed before b.
		at(d, "39.902", "116.401");
		// b gets "L" and d gets "M", the values the assertions show the lady and man buttons
		// select on.
		user(b).put("gender", "L");
		user(d).put("gender", "M");
		NearByActivity screen = fromPopup(friendsTab(), "group_near");
		List<String> texts = Harness.texts(screen);
		// Both checks are needed: indexOf is -1 when d is missing, which would otherwise pass the
		// less-than test.
		assertTrue(texts.indexOf("d") >= 0 && texts.indexOf("d") < texts.indexOf("b"));
		assertFalse(texts.contains("c"));
		assertTrue(texts.contains("1.40km"));
		check(screen, "man_btn");
		assertTrue(Harness.texts(screen).contains("d"));
		assertFalse(Harness.texts(screen).contains("b"));
		check(screen, "lady_btn");
		assertTrue(Harness.texts(screen).contains("b"));
		assertFalse(Harness.texts(screen).contains("d"));
	}
}
