package com.melvovik.stub;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the backend's system notices. When a call causes one (a follow, a like of a member,
 * a comment on a dynamic), the stub server sends the affected member a "normal" message on the chat
 * server (prosody on fengxin.xmpp.host) whose body is the SystemMessage JSON that the app stores and
 * SystemMessageActivity opens; it sends from an account of its own, made by in-band registration.
 * A member who is offline gets it at the next login. Where no chat server runs, it is skipped and logged.
 */
public class Notices {
	private static final String ACCOUNT = "stub-notices";
	private final StubServer server;
	private XMPPConnection con;

	Notices(StubServer server) {
		this.server = server;
	}

	/** Tells member to that member from did actiontype (of apptype) on detailid; the body is from's nick name and text. */
	public synchronized void send(String to, String from, String apptype, String actiontype, String detailid, String text) {
		if (to.equals(from)) {
			return;
		}
		Map<String, Object> user = server.users.get(from);
		Map<String, Object> notice = new LinkedHashMap<String, Object>();
		notice.put("messageId", UUID.randomUUID().toString());
		notice.put("apptype", apptype);
		notice.put("actiontype", actiontype);
		notice.put("detailid", detailid);
		notice.put("number", from);
		notice.put("nickname", StubServer.str(user.get("nickName")));
		notice.put("portrait", StubServer.str(user.get("portrait")));
		notice.put("body", StubServer.str(user.get("nickName")) + text);
		notice.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		Message message = new Message(to + "@im.chat-service.example", Message.Type.normal);
		message.setBody(StubServer.GSON.toJson(notice));
		try {
			if (con == null || !con.isAuthenticated()) {
				con = StubServer.chatConnection();
				con.connect();
				try {
					con.getAccountManager().createAccount(ACCOUNT, ACCOUNT);
				} catch (XMPPException e) {
					// an earlier server made it
				}
				con.login(ACCOUNT, ACCOUNT, "stub" + UUID.randomUUID());
			}
			con.sendPacket(message);
		} catch (XMPPException e) {
			System.err.println("STUB: notice to " + to + ": " + e);
			close();
		}
	}

	synchronized void close() {
		if (con != null) {
			con.disconnect();
		}
	}
}
