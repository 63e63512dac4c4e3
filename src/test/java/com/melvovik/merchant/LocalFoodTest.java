/*
 * Drives the local food screens as a user would, against the merchant data that MerchantBase's
 * server holds. Each test launches one screen and reads its rows with column. It acts on the
 * screen with tap or touchLetter, then takes the screen each tap opened from Harness.next, so the
 * steps must run in the order a user takes them. The first two tests go from cuisine to dish list,
 * dish and merchant. The third picks a city and checks the result handed back.
 */
package com.melvovik.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melvovik.fengxin.HeatCityActivity;
import com.melvovik.fengxin.LocalFoodActivity;
import com.melvovik.start.Harness;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Local dishes by cuisine, a dish with the merchants serving it, and the heat city picker. */
@RunWith(RobolectricTestRunner.class)
public class LocalFoodTest extends MerchantBase {
	@Test
	public void aDishLeadsToTheMerchantsServingIt() {
		Activity food = launch(LocalFoodActivity.class);
		assertEquals(Arrays.asList("粤", "川"), column(food, "dish_gridview", "food_text"));
		assertEquals(Arrays.asList("本帮菜", "东北菜"), column(food, "lfood_listview", "city_text"));
		assertEquals(Arrays.asList("B", "D"), column(food, "lfood_listview", "alpha"));
		// Letter 3 of 26 is the fourth slot of the index strip. The jump selects row 1, the row
		// whose alpha text is D.
		touchLetter(food, "MyLetterListView02", 3, 26);
		assertEquals(1, ((ListView) Harness.view(food, "lfood_listview")).getSelectedItemPosition());

		// Grid cell 0 opens the dish list of the first cuisine. Harness.next must follow the tap
		// that opened the screen it returns.
		tap(food, "dish_gridview", 0);
		Activity dishes = Harness.next();
		assertEquals("粤菜", text(dishes, "title_text"));
		assertEquals(Arrays.asList("白切鸡"), column(dishes, "list_listview", "list_text"));
		tap(dishes, "list_listview", 0);
		Activity dish = Harness.next();
		assertEquals("皮爽肉滑，原汁原味", text(dish, "famous_text"));
		assertEquals("白切鸡始于清代民间酒店", text(dish, "allusion_text"));
		assertEquals(Arrays.asList("粤香楼", "点都德"), column(dish, "t_listview", "list_text"));
		tap(dish, "t_listview", 1);
		Activity rest = Harness.next();
		assertEquals("点都德", text(rest, "title_text"));
		assertEquals("老广早茶", text(rest, "history_text"));
		assertEquals("虾饺、白切鸡", text(rest, "sepcial_text"));
	}

	@Test
	public void emptySectionsOfADishAreFoldedAndOpenOnATap() {
		Activity food = launch(LocalFoodActivity.class);
		// Row 1, the second cuisine, leads to a dish whose famous text is filled but whose other
		// sections are empty, so those start folded.
		tap(food, "lfood_listview", 1);
		Activity dishes = Harness.next();
		tap(dishes, "list_listview", 0);
		Activity dish = Harness.next();
		assertEquals("锅包肉", text(dish, "title_text"));
		assertTrue(shown(dish, "famous_text"));
		assertFalse(shown(dish, "special_text"));
		assertFalse(shown(dish, "allusion_layout"));
		assertFalse(shown(dish, "t_listview"));
		// Clicking a section header toggles it: layout3 opens the folded allusion section, and
		// layout1 folds the famous section that was open.
		Harness.click(dish, "layout3");
		assertTrue(shown(dish, "allusion_layout"));
		Harness.click(dish, "layout1");
		assertFalse(shown(dish, "famous_text"));
	}

	@Test
	public void aCityIsPickedFromTheHeatOnesOrByLetter() {
		// The city extra names the current city, which local_text shows.
		HeatCityActivity cities = launch(HeatCityActivity.class, "city", "广州市");
		assertEquals("广州市", text(cities, "local_text"));
		// City names repeat, so a city can sit among the first rows and again further down.
		assertEquals(Arrays.asList("北京市", "上海市", "广州市", "北京市", "重庆市", "广州市", "杭州市", "上海市", "深圳市", "天津市"),
				column(cities, "city_listview", "city_text"));
		// Letter 7 of a 27-entry strip, after which the list selects row 6.
		touchLetter(cities, "MyLetterListView01", 7, 27);
		assertEquals(3 + 2 + 1, ((ListView) Harness.view(cities, "city_listview")).getSelectedItemPosition());
		// Row 5 hands back result code 10201 with cityId 4 and finishes the picker, so no later
		// step can use this screen.
		tap(cities, "city_listview", 5);
		assertEquals(10201, shadowOf(cities).getResultCode());
		assertEquals("4", shadowOf(cities).getResultIntent().getStringExtra("cityId"));
		assertTrue(cities.isFinishing());
	}

	/** Touches the letter column on the i-th of its n letters. */
	private static void touchLetter(Activity screen, String id, int i, int n) {
		View letters = Harness.view(screen, id);
		long now = SystemClock.uptimeMillis();
		// The y coordinate is the middle of the i-th of n equal slots: for a 520 pixel strip, i 3
		// and n 26 give 520 × 3.5 / 26 = 70. x stays at 5 to fall inside the narrow strip, and
		// settle runs the work the touch posted before the list is read.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * (i + 0.5f) / n, 0));
		Harness.settle();
	}
}
