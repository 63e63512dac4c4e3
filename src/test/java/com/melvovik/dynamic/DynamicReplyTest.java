/*
 * Covers the checks the reply screen makes before it sends anything. A guest who presses send is
 * sent to LoginActivity, and a signed-in user with an empty text only gets a toast. The "code"
 * extra changes the screen: with "2" the camera button is hidden, and with "1" it shows and the
 * title holds a prompt.
 */
package com.melvovik.dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melvovik.fengxin.ReplyCommitActivity;
import com.melvovik.start.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Replying to a love-help review: what the screen asks before it sends love_review (answered by the
 * love-help area, whose tests follow the reply to the server).
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicReplyTest extends DynamicTestBase {

	/**
	 * Every reply targets help item "7" with an empty parentId; only code and number differ
	 * between launches.
	 */
	static Intent reply(String code, String number) {
		return new Intent(RuntimeEnvironment.getApplication(), ReplyCommitActivity.class).putExtra("code", code)
				.putExtra("helpLoveId", "7").putExtra("parentId", "").putExtra("number", number);
	}

	@Test
	public void aReplyNeedsLoginAndText() {
		String a = user("amy");
		ReplyCommitActivity guest = Harness.launch(reply("2", a));
		assertEquals(View.GONE, Harness.view(guest, "commit_camera_btn").getVisibility());
		Harness.type(guest, "commit_edit", "hello");
		Harness.click(guest, "commit_btn");
		// No one is signed in yet, so send opens LoginActivity even though text was typed.
		assertEquals("com.melvovik.fengxin.LoginActivity", shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		Harness.signIn(server, a);
		ReplyCommitActivity own = Harness.launch(reply("1", a));
		assertEquals(View.VISIBLE, Harness.view(own, "commit_camera_btn").getVisibility());
		assertEquals("说点什么吧…", Harness.<android.widget.TextView> view(own, "title_commit").getText().toString());
		// Nothing was typed on this screen, so send stops at the empty-text toast.
		Harness.click(own, "commit_btn");
		assertEquals("请您输入内容，再点OK", toast());
	}
}
