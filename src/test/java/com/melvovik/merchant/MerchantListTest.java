/*
 * Follows the food guide of city 6 into its merchant lists: by category, in sort order, under area
 * and price filters and in search mode. The one-time action guide and the favourites screen are
 * covered as well. Fans seeded in MerchantArea decide the popularity order. The food helper marks
 * the guide as seen so the other tests are not sent to it first.
 */
package com.melvovik.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.melvovik.fengxin.ActionGuideActivity;
import com.melvovik.fengxin.FoodFacActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.MerchantTypeListActivity;
import com.melvovik.start.Harness;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The food guide, the merchant lists by category with their filters and order. */
@RunWith(RobolectricTestRunner.class)
public class MerchantListTest extends MerchantBase {
	/** The food guide of city 6, its guide already seen. */
	private FoodFacActivity food() {
		// Without this preference FoodFacActivity starts the action guide, as the guide test
		// shows, and Harness.next would then return the guide instead of the list.
		MelvoVikApplication.mPrefs.edit().putBoolean("MainActivityAction", true).commit();
		return launch(FoodFacActivity.class, "cityId", "6");
	}

	@Test
	public void aCategoryListsItsTwoMerchantsInTheChosenOrder() {
		// Merchant 2 gets both users as fans, so it leads when the list is sorted by popularity.
		Collections.addAll(area.fans("2"), a, b);
		FoodFacActivity food = food();
		assertTrue(Harness.texts(food).containsAll(Arrays.asList("中餐", "粤菜", "川菜", "西餐")));
		tap(food, "gridview1", 0);
		Activity list = Harness.next();
		assertEquals("粤菜", text(list, "type_text"));
		assertEquals(Arrays.asList("粤香楼", "点都德"), column(list, "merchant_listview", "merchant_name"));
		Harness.click(list, "sort_popularity_btn");
		assertEquals(Arrays.asList("点都德", "粤香楼"), column(list, "merchant_listview", "merchant_name"));
		assertEquals(Arrays.asList("2", "0"), column(list, "merchant_listview", "fens_num"));
		// A second click on the same sort button restores the first order.
		Harness.click(list, "sort_popularity_btn");
		assertEquals(Arrays.asList("粤香楼", "点都德"), column(list, "merchant_listview", "merchant_name"));

		// Position 2 is the second merchant, 点都德, because tap counts the header row, and its id 2
		// goes out as MerchantId.
		tap(list, "merchant_listview", 2);
		assertEquals("2", started().getStringExtra("MerchantId"));
		// The food screen stays live behind the list, and dinner_layout opens a list of all three
		// merchants in the city.
		Harness.click(food, "dinner_layout");
		assertEquals(Arrays.asList("粤香楼", "点都德", "川味坊"), column(Harness.next(), "merchant_listview", "merchant_name"));
	}

	@Test
	public void areaAndPriceNarrowTheList() {
		FoodFacActivity food = food();
		Harness.click(food, "dinner_layout");
		Activity list = Harness.next();
		Spinner area = Harness.view(list, "area_spinner");
		// The default shown is not at position 0, so selecting 0 picks the first district.
		assertEquals("全城", area.getSelectedItem());
		select(list, "area_spinner", 0);
		assertEquals("天河区", area.getSelectedItem());
		assertEquals(Arrays.asList("粤香楼", "川味坊"), column(list, "merchant_listview", "merchant_name"));
		// Price band 3 leaves no merchant in this district, so the empty layout replaces the list.
		select(list, "per_spinner", 3);
		assertTrue(shown(list, "no_data_layout_2"));
		assertFalse(shown(list, "merchant_listview"));
		// Area and price combine: district 1 with price band 1 leaves only 点都德.
		select(list, "area_spinner", 1);
		select(list, "per_spinner", 1);
		assertTrue(shown(list, "merchant_listview"));
		assertEquals(Arrays.asList("点都德"), column(list, "merchant_listview", "merchant_name"));

		// the search mode, which the screen has though nothing opens it so
		list = launch(MerchantTypeListActivity.class, "index", "3", "edit", "粤", "cityId", "6", "text", "搜索");
		assertEquals(Arrays.asList("粤香楼"), column(list, "merchant_listview", "merchant_name"));
	}

	@Test
	public void theGuideShowsUntilItIsWalkedThrough() {
		// The preference is not set here, so the guide opens on top.
		FoodFacActivity food = launch(FoodFacActivity.class, "cityId", "6");
		ActionGuideActivity guide = Harness.next();
		Harness.click(guide, "city_btn");
		assertTrue(shown(guide, "guide_layout_3"));
		Harness.click(guide, "side_btn");
		// Walking the guide to its last button returns code 10213, finishes it and stores the
		// preference, so a second launch starts no other screen.
		assertEquals(10213, shadowOf(guide).getResultCode());
		assertTrue(guide.isFinishing());
		assertTrue(MelvoVikApplication.mPrefs.getBoolean("MainActivityAction", false));
		launch(FoodFacActivity.class, "cityId", "6");
		assertEquals(null, started());
	}

	@Test
	public void favouritesAreTheMerchantsFollowed() {
		Harness.signIn(server, a);
		// Menu row 10 opens favourites, which is empty until anna follows a merchant.
		assertTrue(shown(fromMenu(10), "no_data_layout_c"));
		area.fans("2").add(a);
		Activity cook = fromMenu(10);
		assertEquals(Arrays.asList("点都德"), column(cook, "personal_cook_listview", "merchant_name"));
		// Position 1 is the first merchant row, merchant 2.
		tap(cook, "personal_cook_listview", 1);
		assertEquals("2", started().getStringExtra("MerchantId"));
	}

	private static void select(Activity screen, String spinner, int position) {
		((Spinner) Harness.view(screen, spinner)).setSelection(position);
		// Settling lets the spinner's listener run and the list reload before it is read.
		Harness.settle();
	}
}
