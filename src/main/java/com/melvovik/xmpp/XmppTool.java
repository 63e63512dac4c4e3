/*
 * Keeps one static XMPP connection that getConnection opens lazily and reopens when it is absent
 * or dropped, using host and port from system properties, with security disabled, reconnection
 * allowed and no initial presence. SetXmppManage must be called with a context before messages can
 * be stored: it registers the provider for the profile extension, saves the application context
 * that RECEIVER uses and attaches RECEIVER for chat and normal messages. RECEIVER writes each
 * incoming message into per-user SQLite tables through the db helpers, may post a notification,
 * and broadcasts intents for the screens.
 */
package com.melvovik.xmpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Base64;

import com.melvovik.data.History;
import com.melvovik.data.SystemMessage;
import com.melvovik.data.TableNameData;
import com.melvovik.db.HistoryDb;
import com.melvovik.db.MessageDb;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.HistoryTable;
import com.melvovik.db.table.MessageTable;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.XmppFormClient;
import com.melvovik.json.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

/**
 * XMPP连接：聊天服务器的地址由设置fengxin.xmpp.host和fengxin.xmpp.port给出，默认本机
 */
public class XmppTool {
	public static final String SERVICE_NAME = "im.chat-service.example";
	/** 聊天图片、语音的保存目录 */
	public static final String FILE_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/myfengxin/chat";
	/**
	 * getConnection and closeConnection synchronize on the class, but the field is public and can
	 * be read or set without the lock.
	 */
	public static XMPPConnection con = null;

	/**
	 * Leaves con null when connecting fails, so getConnection then returns null and callers must
	 * check for it.
	 */
	private static void openConnection() {
		try {
			ConnectionConfiguration config = new ConnectionConfiguration(
					System.getProperty("fengxin.xmpp.host", "127.0.0.1"),
					Integer.parseInt(System.getProperty("fengxin.xmpp.port", "5222")), SERVICE_NAME);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setReconnectionAllowed(true);
			config.setSendPresence(false);
			XMPPConnection connection = new XMPPConnection(config);
			connection.connect();
			con = connection;
		} catch (XMPPException e) {
			e.printStackTrace();
			con = null;
		}
	}

	/**
	 * Each call while disconnected makes a new attempt, so a failure is retried on the next call.
	 */
	public static synchronized XMPPConnection getConnection() {
		if (con == null || !con.isConnected()) {
			openConnection();
		}
		return con;
	}

	public static synchronized void closeConnection() {
		if (con != null) {
			con.disconnect();
			con = null;
		}
	}

	/**
	 * 注册聊天消息所带的扩展，使收到的消息能解析出头像和昵称，并在连接上接收消息
	 */
	public static void SetXmppManage(Context context) {
		ProviderManager pm = ProviderManager.getInstance();
		// Registered under the jabber:client namespace so parsed messages carry MyPackExtension
		// instances, which RECEIVER reads for nickname and portrait.
		pm.addExtensionProvider(MyPackExtension.ELEMENT, "jabber:client", new MyPacketExtensionProvider());
		// RECEIVER has no context of its own and uses this one for databases, broadcasts and
		// notifications.
		appContext = context.getApplicationContext();
		XMPPConnection connection = getConnection();
		// Without a connection no listener is attached, though the provider and context are
		// already set.
		if (connection == null) {
			return;
		}
		connection.addPacketListener(RECEIVER,
				new OrFilter(new MessageTypeFilter(Message.Type.chat), new MessageTypeFilter(Message.Type.normal)));
	}

	private static Context appContext;

	/**
	 * 收到的消息：聊天状态转给聊天界面；normal类型是系统消息（正文为SystemMessage的JSON），存入"A"+本人号码+"message"；
	 * chat类型的聊天消息像发送方一样存入"A"+对方号码+本人号码，并记入会话表"B"+本人号码；然后广播给各界面
	 */
	private static final PacketListener RECEIVER = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Message msg = (Message) packet;
			// The own number from preferences; an empty string when none is stored, which still
			// goes into the table names.
			String number = MelvoVikApplication.mPrefs.getString("number", "");
			String body = msg.getBody();
			// A message with no body matters only for its chat-state extension, whose element name
			// is broadcast.
			if (body == null) {
				PacketExtension state = msg.getExtension("http://jabber.org/protocol/chatstates");
				if (state != null) {
					appContext.sendBroadcast(new Intent("get_ChatState").putExtra("ChatState", state.getElementName()));
				}
				return;
			}
			if (msg.getType() == Message.Type.normal) {
				SystemMessage message = JsonUtils.toBean(body, SystemMessage.class);
				// Marks the system message as new; its table is created on first use before the
				// insert.
				message.setNewFlag(1);
				MessageDb messageDb = new MessageDb(appContext);
				String table = "A" + number + "message";
				if (!messageDb.tabbleIsExist(table)) {
					MelvoVikApplication.db.execSQL(MessageTable.getCreateSQL(table));
				}
				messageDb.insertMessage(table, message);
				appContext.sendBroadcast(new Intent("xitong_message"));
				return;
			}
			String from = StringUtils.parseName(msg.getFrom());
			String time = String.valueOf(System.currentTimeMillis());
			MyPackExtension info = null;
			// If several profile extensions are attached, the last one wins.
			for (PacketExtension extension : msg.getExtensions()) {
				if (extension instanceof MyPackExtension) {
					info = (MyPackExtension) extension;
				}
			}
			// Voice and image bodies carry base64 data, which is replaced by a file path before
			// storing, so the tables never hold the raw data.
			if (body.startsWith("<base64_Voice>") || body.startsWith("<base64_Image>#")) {
				body = saveFile(body, time);
			}
			HistoryDb historyDb = new HistoryDb(appContext);
			// The conversation table is named by sender then self, e.g. sender 1001 and self 2002
			// give A10012002.
			String table = "A" + from + number;
			TableNameData data = new TableNameData();
			data.setName(table);
			data.setNickname(info == null ? from : info.getNickname());
			data.setNumber(from);
			data.setPortrait(info == null ? null : info.getProtrait());
			TableNameDb tableNameDb = new TableNameDb("B" + number, appContext);
			// For an existing table the conversation-list row only refreshes nickname and
			// portrait; a new table is created and gets its row in the list.
			if (historyDb.tabbleIsExist(table)) {
				tableNameDb.updateTableNameData(data);
			} else {
				MelvoVikApplication.db.execSQL(HistoryTable.getCreateSQL(table));
				tableNameDb.insertTableNameData(data);
			}
			History history = new History();
			history.setBody(body);
			history.setDate(time);
			history.setUserid(from);
			history.setFlag("IN");
			history.setNews(1);
			history.setVoiceNew(1);
			history.setNickName(info == null ? from : info.getNickname());
			history.setPortrait(info == null ? null : info.getProtrait());
			historyDb.insertHistory(table, history);
			// Notification id 1 makes each new message replace the previous one, and
			// FLAG_UPDATE_CURRENT updates the pending intent's extras so a tap opens the latest
			// sender.
			if (MelvoVikApplication.notifyFlag) {
				Intent intent = new Intent(appContext, XmppFormClient.class).putExtra("touserName", from)
						.putExtra("nickName", info == null ? from : info.getNickname())
						.putExtra("toUserProtrait", info == null ? null : info.getProtrait())
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1,
						new Notification.Builder(appContext).setSmallIcon(R.drawable.ic_launcher)
								.setContentTitle(info == null ? from : info.getNickname())
								.setContentText(body).setAutoCancel(true)
								.setContentIntent(PendingIntent.getActivity(appContext, 0, intent,
										PendingIntent.FLAG_UPDATE_CURRENT)).build());
			}
			// account carries the full sender address, while the stored userid is only its parsed
			// name.
			appContext.sendBroadcast(new Intent("get_message").putExtra("account", msg.getFrom()).putExtra("body", body)
					.putExtra("time", time));
		}
	};

	/**
	 * 语音、图片消息所带的内容存为文件，正文换成"前缀#文件路径"，与发送方所存的一样
	 */
	private static String saveFile(String body, String time) {
		// The data follows the first '#': a body of "<base64_Image>#" plus data writes the decoded
		// bytes to a .jpg named by the receive time and returns "<base64_Image>#" plus that file's
		// path.
		int index = body.indexOf("#");
		// Named by the receive time in millis, the same value stored as the history date.
		File file = new File(FILE_ROOT_PATH, time + (body.startsWith("<base64_Voice>") ? ".amr" : ".jpg"));
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(Base64.decode(body.substring(index + 1), Base64.DEFAULT));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return body.substring(0, index + 1) + file.getPath();
	}
}
