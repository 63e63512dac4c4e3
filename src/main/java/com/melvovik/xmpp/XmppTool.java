package com.melvovik.xmpp;

import android.content.Context;
import android.os.Environment;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * XMPP连接：聊天服务器的地址由设置fengxin.xmpp.host和fengxin.xmpp.port给出，默认本机
 */
public class XmppTool {
	public static final String SERVICE_NAME = "im.chat-service.example";
	/** 聊天图片、语音的保存目录 */
	public static final String FILE_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/myfengxin/chat";
	public static XMPPConnection con = null;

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
	 * 注册聊天消息所带的扩展，使收到的消息能解析出头像和昵称
	 */
	public static void SetXmppManage(Context context) {
		ProviderManager pm = ProviderManager.getInstance();
		pm.addExtensionProvider(MyPackExtension.ELEMENT, "jabber:client", new MyPacketExtensionProvider());
	}
}
