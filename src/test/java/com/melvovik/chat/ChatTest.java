/*
 * Drives the chat screens end to end under Robolectric against a StubServer. Each test signs the
 * app in as one user through appAs and may open a raw XMPP connection as the other user through
 * deviceOf. It then checks the screens, the local history tables and the server's stored state. A
 * user's messages with partner p sit in a table named "A" + p + own number, so a chatting with b
 * reads "A"+b+a and b reads "A"+a+b. setUp starts a fresh server with users a and b for every
 * test, and tearDown closes the device, the app's connection and then the server.
 */
package com.melvovik.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.data.History;
import com.melvovik.data.TableNameData;
import com.melvovik.db.HistoryDb;
import com.melvovik.db.MessageDb;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.HistoryTable;
import com.melvovik.fengxin.BubbleActivity;
import com.melvovik.fengxin.ChatBackGroundActivity;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.SystemMessageActivity;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.fengxin.XmppFormClient;
import com.melvovik.fengxin.XmppHistory;
import com.melvovik.start.Harness;
import com.melvovik.stub.ChatArea;
import com.melvovik.stub.DynamicArea;
import com.melvovik.stub.StubServer;
import com.melvovik.view.MsgListView;
import com.melvovik.xmpp.MyPackExtension;
import com.melvovik.xmpp.XmppTool;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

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
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Chat between two users on the chat server: messages and faces, typing, conversations and
 * history, system messages that the stand-in sends, backgrounds and bubbles.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	StubServer server;
	/**
	 * Numbers the server assigned in setUp; they serve as login names, JID local parts and parts
	 * of table names.
	 */
	String a, b;
	/** the other user's phone: a plain chat connection */
	XMPPConnection device;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		// Notifications start off for every test; the tests that check a notice turn notifyFlag on
		// themselves.
		MelvoVikApplication.notifyFlag = false;
		server = StubServer.start();
		// addUser returns the user's record, and its "number" entry is what every later login and
		// table name uses.
		a = (String) server.addUser("a@chat.example", "pa").get("number");
		b = (String) server.addUser("b@chat.example", "pb").get("number");
	}

	@After
	public void tearDown() {
		// Only some tests open the device connection, so it may still be null here.
		if (device != null) {
			device.disconnect();
		}
		XmppTool.closeConnection();
		server.stop();
	}

	/** The app logged in as this user (as LoginActivity leaves it) and on the chat server. */
	void appAs(String number) {
		// Drops any earlier session so a test can switch from one user to the other and start a
		// new login.
		XmppTool.closeConnection();
		// The flag is cleared before logging in; otherwise the wait below could pass on the
		// previous session's value.
		MelvoVikApplication.XMPPloginsend = false;
		Harness.signIn(server, number);
		MelvoVikApplication.getInstance().loginXmpp();
		// Waits for the login to report success instead of assuming loginXmpp is done when it
		// returns.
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
	void deviceSends(String body, String nick, ChatState state) {
		// Always addressed to user a, so every test that uses the device signs the app in as a.
		Message message = new Message(a + "@" + XmppTool.SERVICE_NAME, Message.Type.chat);
		// With a body, the message carries a MyPackExtension with the nick and an empty portrait;
		// without one, it carries only the typing state. Body and state are therefore used one at
		// a time.
		if (body != null) {
			message.setBody(body);
			MyPackExtension info = new MyPackExtension();
			info.setNickname(nick);
			info.setProtrait("");
			message.addExtension(info);
		} else {
			message.addExtension(new ChatStateExtension(state));
		}
		device.sendPacket(message);
	}

	static XmppFormClient chat(String number, String nick) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XmppFormClient.class);
		// The extras name the partner, the nick for the title and an empty portrait.
		return Harness.launch(intent.putExtra("touserName", number).putExtra("nickName", nick).putExtra("toUserProtrait", ""));
	}

	/** The conversations: the message page of the friends screen, as the menu opens it. */
	static Activity conversations() {
		// The "menu" flag makes the friends screen open on its message page.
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

	/**
	 * Depth-first search that skips any view that is not VISIBLE, together with its whole subtree.
	 * It compares trimmed text, so padding spaces don't matter, and the first match in child order
	 * wins.
	 */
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
		// Relies on the badge being the second child of the target's parent.
		return (TextView) ((ViewGroup) target.getParent()).getChildAt(1);
	}

	static void assertFace(TextView view) {
		// A face code in the text is drawn as an image, so exactly one ImageSpan must cover the
		// text.
		Spanned text = (Spanned) view.getText();
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
	}

	@Test
	public void textAndFaceReachTheOtherWhoSeesThemUnreadThenInChatAndHistory() {
		appAs(a);
		XmppFormClient chat = chat(b, "b");
		// The chat title shows the partner's nick.
		shown(chat, "b");
		Harness.click(chat, "formclient_btsend");
		// Sending with an empty box must not store a row in a's table for b.
		assertEquals("an empty message is not sent", 0, rows("A" + b + a));

		EditText text = Harness.view(chat, "formclient_text");
		text.setText("你好");
		// Puts the cursor after the two characters, so the face is inserted at the end.
		text.setSelection(2);
		Harness.click(chat, "xmpp_face_btn");
		Harness.click(chat, "send_face_btn");
		// The first page of the face pager is a grid: item 0 is a face and item
		// MelvoVikApplication.NUM is the delete key.
		GridView faces = (GridView) ((ViewGroup) Harness.view(chat, "face_pager")).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		// The delete key removes the whole face code at once, not just its last character, leaving
		// only the two typed characters.
		faces.performItemClick(null, MelvoVikApplication.NUM, MelvoVikApplication.NUM);
		assertEquals("the delete key takes the whole face", "你好", text.getText().toString());
		faces.performItemClick(null, 0, 0);
		Harness.click(chat, "formclient_btsend");
		// The sent text shows with its face as one image span and makes one history row for a.
		assertFace(shown(chat, "你好[微笑]"));
		assertEquals(1, rows("A" + b + a));

		appAs(b);
		// The message reaches b only after b signs in, so wait until b's table for a exists and
		// holds the row.
		assertTrue(Harness.until(() -> new HistoryDb(null).tabbleIsExist("A" + a + b) && rows("A" + a + b) == 1));
		Activity list = conversations();
		ListView conversations = Harness.view(list, "message_listview");
		View row = conversations.getChildAt(0);
		// The first conversation row names the sender and previews the last message with its face.
		assertEquals("a", ((TextView) row.findViewById(R.id.message_name)).getText().toString());
		assertFace(shown(list, "你好[微笑]"));
		TextView badge = badgeOf(row.findViewById(R.id.message_image_layout));
		// One unread message shows as a visible badge reading 1.
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());

		conversations.performItemClick(row, 0, 0);
		XmppFormClient reply = Harness.next();
		shown(reply, "a");
		assertFace(shown(reply, "你好[微笑]"));
		// Opening the chat marks b's stored rows from a as read.
		assertEquals("opening the chat clears the unread", 0, unread("A" + a + b));

		Harness.click(reply, "act_chat_look");
		XmppHistory history = Harness.next();
		// The history title names a, and the single row fits on one page, shown as "/1".
		shown(history, "与a聊天记录");
		assertFace(shown(history, "你好[微笑]"));
		shown(history, "/1");
	}

	@Test
	public void typingAndMessagesOfTheOtherShowLiveInTheOpenChat() throws Exception {
		appAs(a);
		deviceOf(b, "pb");
		XmppFormClient chat = chat(b, "b");
		// A bare composing state must replace the title with the typing text after the nick.
		deviceSends(null, null, ChatState.composing);
		assertTrue(Harness.until(() -> {
			// Each poll advances the main looper by a second so that updates posted to it run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return find(chat.getWindow().getDecorView(), "b正在输入...") != null;
		}));
		deviceSends("在吗[微笑]", "b", null);
		// A message arriving while the chat is open shows at once with its face.
		assertTrue(Harness.until(() -> find(chat.getWindow().getDecorView(), "在吗[微笑]") != null));
		assertFace(shown(chat, "在吗[微笑]"));
		assertEquals(1, rows("A" + b + a));
		// The message is stored but not counted as unread, because the chat is open.
		assertEquals("read while the chat is open", 0, unread("A" + b + a));
		// A paused state puts the plain nick back as the title.
		deviceSends(null, null, ChatState.paused);
		assertTrue(Harness.until(() -> find(chat.getWindow().getDecorView(), "b") != null));
	}

	@Test
	public void incomingImageIsSavedAsAFileAndARenamedPartnerIsUpdated() throws Exception {
		appAs(a);
		deviceOf(b, "pb");
		String table = "A" + b + a;
		byte[] image = { 1, 2, 3, 4 };
		MelvoVikApplication.notifyFlag = true;
		// An image travels as the marker, a # and the Base64 bytes.
		deviceSends("<base64_Image>#" + Base64.encodeToString(image, Base64.DEFAULT), "b", null);
		assertTrue(Harness.until(() -> new HistoryDb(null).tabbleIsExist(table) && rows(table) == 1));
		String body = new HistoryDb(null).fetchHistorys(table).get(0).getBody();
		// The stored body keeps the marker but replaces the Base64 text with an absolute file
		// path.
		assertTrue(body, body.startsWith("<base64_Image>#/"));
		// "<base64_Image>#" is 15 characters, so substring(15) is the path; the file must hold the
		// original four bytes.
		assertArrayEquals(image, Files.readAllBytes(new File(body.substring(15)).toPath()));
		ShadowNotificationManager notices = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// With notifyFlag on, the message raises notification id 1, titled with the sender's nick.
		assertTrue("in the background a message is notified", Harness.until(() -> notices.getNotification(1) != null));
		assertEquals("b", notices.getNotification(1).extras.getString(Notification.EXTRA_TITLE));

		// The same sender sends again under a new nick.
		deviceSends("改名了", "bb", null);
		assertTrue(Harness.until(() -> rows(table) == 2));
		// a's partner list lives in table "B" + a and still holds one entry for b, now under the
		// new nick.
		List<TableNameData> partners = new TableNameDb("B" + a, null).fetchTableNames();
		assertEquals(1, partners.size());
		assertEquals("bb", partners.get(0).getNickname());
		assertEquals(b, partners.get(0).getNumber());
	}

	/** Taps the row of the list that shows this text and returns the screen it opened. */
	static Activity tap(Activity screen, String text) {
		ListView rows = Harness.view(screen, "message_listview");
		// Finds the row from the text view inside it. The click uses getChildAt(position), which
		// matches the row only while the list shows from its first row.
		int position = rows.getPositionForView(shown(screen, text));
		rows.performItemClick(rows.getChildAt(position), position, position);
		return Harness.next();
	}

	@Test
	public void noticesOfAFollowAndACommentAreListedAsNewAndOpenWhatTheyTell() {
		// c only adds another user to the people lists.
		server.addUser("c@chat.example", "pc");
		DynamicArea.Post post = new DynamicArea.Post();
		post.id = "7";
		post.number = a;
		post.content = "今天去爬山";
		post.image = "";
		post.time = "1400000000";
		server.area(DynamicArea.class).posts.put(post.id, post);
		Harness.signIn(server, b);
		Context app = RuntimeEnvironment.getApplication();
		// b follows a from a's user page and comments on post 7, which makes two notices for a.
		Harness.click(Harness.launch(new Intent(app, UserInfoActivity.class).putExtra("number", a)), "guan_btn");
		DynamicDetailActivity dynamic = Harness.launch(new Intent(app, DynamicDetailActivity.class).putExtra("id", "7").putExtra("category", "6"));
		Harness.click(dynamic, "commit_dynamic");
		Activity comment = Harness.next();
		Harness.type(comment, "commit_edit", "真好");
		Harness.click(comment, "commit_btn");

		appAs(a);
		Activity list = conversations();
		// Each name ends with a space; c is listed among the people but not among those online.
		assertEquals("people: everyone else, online: those logged in", "b c ",
				((TextView) Harness.view(list, "system_message1")).getText().toString());
		assertEquals("b ", ((TextView) Harness.view(list, "system_message2")).getText().toString());
		TextView count = badgeOf(Harness.view(list, "message_image_layout"));
		// The count of new notices reaches 2: one for the follow and one for the comment.
		assertTrue(Harness.until(() -> count.getText().toString().equals("2")));
		assertTrue(Harness.texts(list).contains("b评论了你：真好"));

		Harness.click(list, "system_layout");
		SystemMessageActivity messages = Harness.next();
		ListView rows = Harness.view(messages, "message_listview");
		// The follow row carries a badge that marks it new.
		TextView mark = badgeOf(rows.getChildAt(rows.getPositionForView(shown(messages, "b关注了你"))).findViewById(R.id.message_image_layout));
		assertEquals("新", mark.getText().toString());
		// Tapping the follow notice opens InfoActivity for b and hides the new mark.
		Activity info = tap(messages, "b关注了你");
		assertEquals(InfoActivity.class, info.getClass());
		assertEquals(b, info.getIntent().getStringExtra("number"));
		assertEquals(View.GONE, mark.getVisibility());
		Activity detail = tap(messages, "b评论了你：真好");
		// The comment notice opens the post showing its content, the commenter and the comment.
		assertTrue(Harness.texts(detail).containsAll(List.of("今天去爬山", "b", "真好")));
		// Once both notices are opened, none still counts as new in a's message table.
		assertEquals(0, new MessageDb(null).fetchMessageNewCount("A" + a + "message"));
	}

	static int backgroundWidth(Activity chat) {
		ImageView background = Harness.view(chat, "background_img");
		return ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void chosenBackgroundAndBubbleAreStoredOnTheServerAndShownInTheChat() {
		appAs(a);
		XmppFormClient chat = chat(b, "b");
		// Before any choice the chat draws a bitmap 64 pixels wide; after the choice it is 65,
		// which tells the two backgrounds apart.
		assertEquals("the first background while none was chosen", 64, backgroundWidth(chat));
		Harness.click(chat, "xmpp_face_btn");
		Harness.click(chat, "back_btn");
		ChatBackGroundActivity backs = Harness.next();
		GridView grid = Harness.view(backs, "back_gridview");
		// Item 0 is marked as in use, and item 1 has to be downloaded first.
		assertEquals("使用中", ((TextView) grid.getChildAt(0).findViewById(R.id.used_btn)).getText().toString());
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.download_btn).getVisibility());
		grid.getChildAt(1).findViewById(R.id.download_btn).performClick();
		// The download finishes asynchronously, after which item 1's use button appears.
		assertTrue(Harness.until(() -> grid.getChildAt(1).findViewById(R.id.used_btn).getVisibility() == View.VISIBLE));
		grid.getChildAt(1).findViewById(R.id.used_btn).performClick();
		Harness.settle();
		// Using it stores the file name on the server under the key a/b, one background per pair
		// of users.
		assertEquals("138932094120_640a960.png", server.area(ChatArea.class).backgrounds.get(a + "/" + b));
		assertTrue(backs.isFinishing());
		// The finished screen's result is delivered to the chat explicitly, which redraws the
		// background.
		shadowOf(chat).receiveResult(backs.getIntent(), shadowOf(backs).getResultCode(), shadowOf(backs).getResultIntent());
		assertEquals(65, backgroundWidth(chat));

		Harness.click(chat, "xmpp_face_btn");
		Harness.click(chat, "bubble_btn");
		BubbleActivity bubbles = Harness.next();
		GridView colours = Harness.view(bubbles, "bubble_gridview");
		shown(bubbles, "草绿");
		// Picks the fifth colour; after editing, the server holds bubbleColor "7" for a.
		colours.performItemClick(colours.getChildAt(4), 4, 4);
		Harness.click(bubbles, "editbubble_btn");
		assertEquals("7", server.users.get(a).get("bubbleColor"));

		// Clears the local bubble settings and reopens the chat, so both choices must come back
		// from the server.
		MelvoVikApplication.mPrefs.edit().remove("bubble").remove("bubbleNum").commit();
		XmppFormClient again = chat(b, "b");
		assertEquals(65, backgroundWidth(again));
		assertEquals(R.drawable.bubble_grass_green, MelvoVikApplication.mPrefs.getInt("bubble", 0));
		assertEquals(4, MelvoVikApplication.mPrefs.getInt("bubbleNum", 0));
	}

	/** A finger pulling the list down: the first move goes to the row it touched. */
	static void pull(MsgListView list, int... moves) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state. Every event
		// uses x 10, and the lift happens at the last y.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		for (int y : moves) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, moves[moves.length - 1], 0));
	}

	@Test
	public void chatAndHistoryPageFifteenRowsAndHistoryRefusesBadPageNumbers() {
		Harness.signIn(server, a);
		String table = "A" + b + a;
		// Creates the history table directly and fills it without going through the server.
		MelvoVikApplication.db.execSQL(HistoryTable.getCreateSQL(table));
		for (int i = 1; i <= 16; i++) {
			History row = new History();
			row.setBody("第" + i + "条");
			// Rows are one minute apart: row 1 is at 1400000060000 and row 16 at 1400000960000.
			row.setDate(String.valueOf(1400000000000L + i * 60000));
			row.setFlag("IN");
			new HistoryDb(null).insertHistory(table, row);
		}
		XmppFormClient chat = chat(b, "b");
		MsgListView messages = Harness.view(chat, "formclient_listview");
		// Besides the messages, the adapter holds two more rows, one of them before the first
		// message, since item 1 is a message. Only the newest 15 of the 16 rows load at first.
		assertEquals(15, messages.getAdapter().getCount() - 2);
		// Scrolls to the top so that a pull can start there.
		for (int i = 0; i < 20; i++) {
			messages.scrollListBy(-300);
		}
		// A pull reaching only y 320 is too short to load more rows.
		pull(messages, 100, 300, 320);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Harness.settle();
		assertEquals("a short pull loads nothing", 15, messages.getAdapter().getCount() - 2);
		// A pull down to y 900 loads the remaining oldest row, which becomes item 1.
		pull(messages, 100, 300, 600, 900);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue("pulling down shows the earlier page", Harness.until(() -> messages.getAdapter().getCount() - 2 == 16));
		assertEquals("第1条", ((History) messages.getAdapter().getItem(1)).getBody());

		Harness.click(chat, "act_chat_look");
		XmppHistory history = Harness.next();
		ListView list = Harness.view(history, "formclient_listview");
		// 16 rows at 15 per page make 2 pages, and page 1 starts with the newest row.
		shown(history, "/2");
		assertEquals(15, list.getAdapter().getCount());
		shown(history, "第16条");
		Harness.click(history, "right_btn");
		// Two clicks still end on page 2, the last one, which holds the single oldest row.
		Harness.click(history, "right_btn");
		shown(history, "2");
		assertEquals(1, list.getAdapter().getCount());
		shown(history, "第1条");
		Harness.click(history, "go_btn");
		// An empty entry, a page past the last and a valid page each get a different response.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		Harness.type(history, "shuru", "3");
		Harness.click(history, "go_btn");
		assertEquals("输入内容有误", ShadowToast.getTextOfLatestToast());
		Harness.type(history, "shuru", "1");
		Harness.click(history, "go_btn");
		shown(history, "第16条");
	}

	@Test
	public void historyRefusesAPageNumberTooLongToRead() {
		Harness.signIn(server, a);
		MelvoVikApplication.db.execSQL(HistoryTable.getCreateSQL("A" + b + a));
		Harness.click(chat(b, "b"), "act_chat_look");
		XmppHistory history = Harness.next();
		// Eleven digits exceed the int maximum of 2147483647; this input must get the same refusal
		// as a page out of range.
		Harness.type(history, "shuru", "99999999999");
		Harness.click(history, "go_btn");
		assertEquals("输入内容有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMessageWithoutSenderDetailsIsKeptAndTheNoticeOpensTheLatestSender() throws Exception {
		String c = (String) server.addUser("c@chat.example", "pc").get("number");
		appAs(a);
		MelvoVikApplication.notifyFlag = true;
		deviceOf(b, "pb");
		// A message with a body but no MyPackExtension.
		Message plain = new Message(a + "@" + XmppTool.SERVICE_NAME, Message.Type.chat);
		plain.setBody("你好");
		device.sendPacket(plain);
		assertTrue(Harness.until(() -> new HistoryDb(null).tabbleIsExist("A" + b + a) && rows("A" + b + a) == 1));
		// Without a nick, the partner is listed under the sender's number.
		assertEquals(b, new TableNameDb("B" + a, null).fetchTableNames().get(0).getNickname());

		device.disconnect();
		// A second sender, c, after b disconnects.
		deviceOf(c, "pc");
		deviceSends("我是c", "c", null);
		assertTrue(Harness.until(() -> new HistoryDb(null).tabbleIsExist("A" + c + a) && rows("A" + c + a) == 1));
		Notification notice = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("c", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(c, shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("touserName"));
	}
}
