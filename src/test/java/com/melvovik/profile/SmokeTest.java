package com.melvovik.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.melvovik.fengxin.*;
import com.melvovik.fragment.TabMineFragment;
import com.melvovik.start.Harness;
import com.melvovik.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	StubServer server;
	String a, b;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		a = (String) server.addUser("amy@x.cn", "pw").get("number");
		b = (String) server.addUser("bob@x.cn", "pw").get("number");
		MelvoVikApplication.loginsend = false;
		MelvoVikApplication.XMPPloginsend = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void tryIt(String name, Runnable r) {
		try {
			r.run();
			System.out.println("SMOKE OK " + name);
		} catch (Throwable t) {
			System.out.println("SMOKE FAIL " + name + ": " + t);
			t.printStackTrace(System.out);
		}
	}

	Activity open(Class<? extends Activity> c, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int i = 0; i + 1 < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		Activity act = Harness.launch(intent);
		System.out.println("SMOKE TEXTS " + c.getSimpleName() + ": " + Harness.texts(act));
		return act;
	}

	@Test
	public void screens() {
		Harness.signIn(server, a);
		tryIt("mine", () -> {
			FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabMineFragment()).commit();
			Harness.settle();
			System.out.println("SMOKE TEXTS mine: " + Harness.texts(host));
		});
		tryIt("info own", () -> open(InfoActivity.class, "number", a));
		tryIt("info other", () -> open(InfoActivity.class, "number", b));
		tryIt("edit", () -> open(InfoEditActivity.class));
		tryIt("selete 2", () -> open(InfoEditSeleteActivity.class, "title", "生日", "code", "2", "content", ""));
		tryIt("selete 8", () -> open(InfoEditSeleteActivity.class, "title", "所在地", "code", "8", "content", ""));
		tryIt("label", () -> open(InfoEditLabelActivity.class, "code", "14", "content", "电影,篮球"));
		tryIt("back", () -> open(InfoEditSelectbackgroundActivity.class, "code", "15", "content", "0"));
		tryIt("user", () -> open(UserInfoActivity.class, "number", b));
		tryIt("edittext", () -> open(EditTextActivity.class, "number", b, "title", "备注名", "remarkName", ""));
		tryIt("zoom", () -> open(ImageViewZoomActivity.class, "imageurl", "a.jpg,b.jpg", "headurl", "http://files.example/uploads/x/", "position", "1"));
		tryIt("personal", () -> open(PersonalInfoActivity.class));
		tryIt("pedit", () -> {
			Activity p = open(PersonalInfoActivity.class);
			Harness.click(p, "per_edit_btn");
			Activity e = Harness.next();
			System.out.println("SMOKE TEXTS pedit: " + Harness.texts(e));
		});
		tryIt("pselete", () -> open(PersonalInfoEditSeleteActivity.class, "title", "年龄", "code", "3", "content", ""));
		tryIt("pwrite", () -> open(PersonalInfoEditWriteActivity.class, "title", "心情", "code", "0", "content", ""));
		tryIt("plabel", () -> open(PersonalInfoEditLabelActivity.class, "code", "16", "content", ""));
		tryIt("pback", () -> open(PersonalInfoEditSelectbackgroundActivity.class, "code", "15", "content", "0"));
		System.out.println("SMOKE unknown " + server.unknown);
	}
}
