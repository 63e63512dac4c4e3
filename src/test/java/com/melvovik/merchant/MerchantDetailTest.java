/*
 * Checks a merchant's detail screen and the screens it leads to, the album, following and the fan
 * list, against merchants seeded in the server. Screens opened with Harness.next are driven
 * further. Taps that open screens outside this set are read back with started, which only sees the
 * intent. Follows go through the server, so area.fans shows each outcome.
 */
package com.melvovik.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melvovik.fengxin.ImageViewZoomActivity;
import com.melvovik.fengxin.LoginActivity;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.start.Harness;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A merchant's detail, its album, following it and its fans. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest extends MerchantBase {
	@Test
	public void theDetailShowsItsAlbumAndAFollowerAmongItsFans() {
		Harness.signIn(server, a);
		Activity detail = detail("1");
		assertEquals("粤香楼", text(detail, "title_merchant_name"));
		assertEquals("粤菜", text(detail, "dish_type"));
		// Merchant 1 has three photos in its albums.
		assertEquals("3", text(detail, "photos_album"));
		assertEquals(Arrays.asList("天河路1号", "020-38880001"), column(detail, "plistview", "content_text"));

		Harness.click(detail, "album_layout");
		Activity album = Harness.next();
		assertTrue(Harness.texts(album).containsAll(Arrays.asList("菜品", "环境")));
		assertEquals(2, count(album, "album_gridview"));
		// Choosing the second category narrows the grid from two photos to one. That photo's file
		// name goes to the zoom screen as imageurl.
		clickText(album, "环境");
		assertEquals(1, count(album, "album_gridview"));
		tap(album, "album_gridview", 0);
		Intent zoom = started();
		assertEquals(ImageViewZoomActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals("m1_room.jpg", zoom.getStringExtra("imageurl"));

		Harness.click(detail, "guanzhu_btn");
		assertEquals("关注成功", toast());
		assertEquals("已关注", text(detail, "guanzhu_btn"));
		// A follow updates the button and the fan count at once, and the server records anna as
		// the only fan.
		assertEquals("1", text(detail, "fens_num"));
		assertEquals(Arrays.asList(a), new ArrayList<String>(area.fans("1")));
		Harness.click(detail, "fans_layout");
		Activity fans = Harness.next();
		assertEquals(1, count(fans, "merchant_fans_gridview"));
		tap(fans, "merchant_fans_gridview", 0);
		Intent user = started();
		assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(a, user.getStringExtra("number"));
	}

	@Test
	public void aMerchantIsFollowedOnceAndOnlyWhenSignedIn() {
		Activity detail = detail("1");
		Harness.click(detail, "guanzhu_btn");
		// Without sign-in the button starts login, and no fan is stored.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(area.fans("1").isEmpty());

		Harness.signIn(server, a);
		// A fan seeded before the detail opens shows the followed state on load. A second follow
		// is refused, and the fans keep one entry.
		area.fans("1").add(a);
		detail = detail("1");
		assertEquals("已关注", text(detail, "guanzhu_btn"));
		Harness.click(detail, "guanzhu_btn");
		assertEquals("您已关注过该商家", toast());
		assertEquals(1, area.fans("1").size());
	}

	@Test
	public void fansComeAPageAtATime() {
		// Eleven fans make a full page of ten and a second page of one, so the footer shows until
		// the second page loads, then hides.
		for (int i = 0; i < 11; i++) {
			area.fans("1").add(user("fan" + i));
		}
		Activity fans = launch(com.melvovik.fengxin.MerchantFansActicity.class, "MerchantId", "1");
		assertEquals(10, count(fans, "merchant_fans_gridview"));
		assertTrue(shown(fans, "list_footview"));
		Harness.click(fans, "list_footview");
		assertEquals(11, count(fans, "merchant_fans_gridview"));
		assertTrue(!shown(fans, "list_footview"));

		// Merchant 2 has no fans in this test, so the empty layout shows.
		Activity none = launch(com.melvovik.fengxin.MerchantFansActicity.class, "MerchantId", "2");
		assertTrue(shown(none, "no_data_layout_e_1"));
	}

	@Test
	public void albumsWithoutNameOrPhotosAndUnknownMerchants() {
		Activity album = launch(com.melvovik.fengxin.MerchantAlbumActivity.class, "MerchantId", "3");
		// Merchant 3's album has no name, so it shows the fallback title.
		assertTrue(Harness.texts(album).contains("相册0"));
		assertEquals(1, count(album, "album_gridview"));
		album = launch(com.melvovik.fengxin.MerchantAlbumActivity.class, "MerchantId", "2");
		assertTrue(shown(album, "no_data_layout_e"));
		assertTrue(!shown(album, "mechant_ablum_layout"));

		// Merchant 9 does not exist, and the detail screen says so in a toast.
		detail("9");
		assertEquals("没有此商家", toast());
	}
}
