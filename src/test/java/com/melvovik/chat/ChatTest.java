package com.melvovik.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.db.HistoryDb;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.TableNameTable;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.XmppFormClient;
import com.melvovik.fengxin.XmppHistory;
import com.melvovik.start.Harness;
import com.melvovik.stub.StubServer;
import com.melvovik.xmpp.MyPackExtension;
import com.melvovik.xmpp.XmppTool;

import java.time.Duration;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** One-to-one chat between two users on the chat server, the conversations and the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	StubServer server;
	String a, b;
	/** the other user's phone: a plain chat connection */
	XMPPConnection device;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		// the chat plays its sent-message sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		server = StubServer.start();
		a = (String) server.addUser("a@chat.example", "pa").get("number");
		b = (String) server.addUser("b@chat.example", "pb").get("number");
	}

	@After
	public void tearDown() {
		if (device != null) {
			device.disconnect();
		}
		XmppTool.closeConnection();
		server.stop();
	}

	/** The app logged in as this user (as LoginActivity leaves it) and on the chat server. */
	void appAs(String number) {
		XmppTool.closeConnection();
		MelvoVikApplication.XMPPloginsend = false;
		Harness.signIn(server, number);
		if (!new TableNameDb("B" + number, null).tabbleIsExist("B" + number)) {
			MelvoVikApplication.db.execSQL(TableNameTable.getCreateSQL("B" + number));
		}
		MelvoVikApplication.getInstance().loginXmpp();
		assertTrue(Harness.until(() -> MelvoVikApplication.XMPPloginsend));
	}

	void deviceOf(String number, String password) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("fengxin.xmpp.host", "127.0.0.1"),
				Integer.parseInt(System.getProperty("fengxin.xmpp.port", "5222")), XmppTool.SERVICE_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		device = new XMPPConnection(config);
		device.connect();
		device.login(number, password, "device");
	}

	/** What the other user's app sends: the text with its sender's nick name, or a typing state. */
	void deviceSends(String to, String body, ChatState state) {
		Message message = new Message(to + "@" + XmppTool.SERVICE_NAME, Message.Type.chat);
		if (body != null) {
			message.setBody(body);
			MyPackExtension info = new MyPackExtension();
			info.setNickname("b");
			info.setProtrait("");
			message.addExtension(info);
		} else {
			message.addExtension(new ChatStateExtension(state));
		}
		device.sendPacket(message);
	}

	static XmppFormClient chat(String number, String nick) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmppFormClient.class);
		return Harness.launch(intent.putExtra("touserName", number).putExtra("nickName", nick).putExtra("toUserProtrait", ""));
	}

	/** The conversations: the message page of the friends screen, as the menu opens it. */
	static Activity conversations() {
		return Harness.launch(new Intent(RuntimeEnvironment.getApplication(), FriendDynamicMainActivity.class).putExtra("flag", "menu"));
	}

	static int rows(String table) {
		return new HistoryDb(null).fetchHistorys(table).size();
	}

	static int unread(String table) {
		return new HistoryDb(null).fetchHistoryNewCount(table);
	}

	/** The visible text view on the screen that shows this text. */
	static TextView shown(Activity activity, String text) {
		TextView found = find(activity.getWindow().getDecorView(), text);
		assertNotNull("not shown: " + text, found);
		return found;
	}

	private static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The badge a BadgeView put beside this view. */
	static TextView badgeOf(View target) {
		return (TextView) ((ViewGroup) target.getParent()).getChildAt(1);
	}

	static void assertFace(TextView view) {
		Spanned text = (Spanned) view.getText();
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
	}

	@Test
	public void textAndFaceReachTheOtherWhoSeesThemUnreadThenInChatAndHistory() {
		appAs(a);
		XmppFormClient chat = chat(b, "b");
		shown(chat, "b");
		Harness.click(chat, "formclient_btsend");
		assertEquals("an empty message is not sent", 0, rows("A" + b + a));

		EditText text = Harness.view(chat, "formclient_text");
		text.setText("你好");
		text.setSelection(2);
		Harness.click(chat, "xmpp_face_btn");
		Harness.click(chat, "send_face_btn");
		GridView faces = (GridView) ((ViewGroup) Harness.view(chat, "face_pager")).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		Harness.click(chat, "formclient_btsend");
		assertFace(shown(chat, "你好[微笑]"));
		assertEquals(1, rows("A" + b + a));

		appAs(b);
		assertTrue(Harness.until(() -> new HistoryDb(null).tabbleIsExist("A" + a + b) && rows("A" + a + b) == 1));
		Activity list = conversations();
		ListView conversations = Harness.view(list, "message_listview");
		View row = conversations.getChildAt(0);
		assertEquals("a", ((TextView) row.findViewById(com.melvovik.fengxin.R.id.message_name)).getText().toString());
		assertFace(shown(list, "你好[微笑]"));
		TextView badge = badgeOf(row.findViewById(com.melvovik.fengxin.R.id.message_image_layout));
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		conversations.performItemClick(row, 0, 0);
		XmppFormClient reply = Harness.next();
		shown(reply, "a");
		assertFace(shown(reply, "你好[微笑]"));
		assertEquals("opening the chat clears the unread", 0, unread("A" + a + b));

		Harness.click(reply, "act_chat_look");
		XmppHistory history = Harness.next();
		shown(history, "与a聊天记录");
		assertFace(shown(history, "你好[微笑]"));
		shown(history, "/1");
	}

	@Test
	public void typingAndMessagesOfTheOtherShowLiveInTheOpenChat() throws Exception {
		appAs(a);
		deviceOf(b, "pb");
		XmppFormClient chat = chat(b, "b");
		deviceSends(a, null, ChatState.composing);
		assertTrue(Harness.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return find(chat.getWindow().getDecorView(), "b正在输入...") != null;
		}));
		deviceSends(a, "在吗[微笑]", null);
		assertTrue(Harness.until(() -> find(chat.getWindow().getDecorView(), "在吗[微笑]") != null));
		assertFace(shown(chat, "在吗[微笑]"));
		assertEquals(1, rows("A" + b + a));
		assertEquals("read while the chat is open", 0, unread("A" + b + a));
		deviceSends(a, null, ChatState.paused);
		assertTrue(Harness.until(() -> find(chat.getWindow().getDecorView(), "b") != null));
	}
}
