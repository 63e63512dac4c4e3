package com.melvovik.postbar;

import static com.melvovik.postbar.PostBarSetup.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarActivity;
import com.melvovik.fengxin.PostBarListActivity;
import com.melvovik.start.Harness;
import com.melvovik.stub.PostBarArea;
import com.melvovik.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Circles: the lists, create, search, join, my circles, their detail and editing. */
@RunWith(RobolectricTestRunner.class)
public class PostBarCircleTest {
	private StubServer server;
	private PostBarArea area;
	private String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(PostBarArea.class);
		a = user(server, "anna@mail.example");
		b = user(server, "bert@mail.example");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aCreatesHikingBFindsItUnderHAndJoins() throws Exception {
		Harness.signIn(server, a);
		PostBarActivity bar = Harness.launch(PostBarActivity.class);
		Harness.click(bar, "create_btn");
		Activity create = Harness.next();
		edit(create, "postbar_create_title", "Hiking");
		edit(create, "postbar_create_content", "Walks in the hills");
		pickPicture(create, "up_photo");
		Harness.click(create, "postbar_create_btn");
		assertTrue(ShadowToast.showedToast("发布成功，等待管理员审核！"));
		assertTrue(create.isFinishing());
		PostBarArea.Zone hiking = area.zones.values().iterator().next();
		assertEquals("Hiking", hiking.name);
		assertTrue(server.uploads.containsKey(hiking.img));
		hiking.status = "1";

		Harness.signIn(server, b);
		bar = Harness.launch(PostBarActivity.class);
		Harness.type(bar, "bar_edit", "H");
		Harness.click(bar, "bar_search_btn");
		Activity found = Harness.next();
		assertTrue(Harness.texts(found).contains("Hiking"));
		tapRow((ListView) Harness.view(found, "postbar_search_listview"), 1);
		PostBarListActivity zone = Harness.next();
		assertTrue(Harness.texts(zone).contains("Hiking"));
		Harness.click(zone, "postbar_publish");
		assertTrue(zone.getSlidingMenu().isMenuShowing());
		tapRow((ListView) Harness.view(zone, "menu_bar_listview"), 1);
		assertTrue(ShadowToast.showedToast("加入成功"));
		assertEquals(2, hiking.members.size());
		assertTrue(hiking.members.contains(b));
	}
}
