package com.melvovik.stub;

import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The calls of the app's Chat area: the chat backgrounds (the list from data.json, each served as
 * a plain image of its own size), the background a user chose for a partner, the bubble colour,
 * and the people shown above the conversations.
 */
public class ChatArea implements StubServer.Area {
	/** "number/partner" -> the background that number chose for the chat with partner */
	public final Map<String, String> backgrounds = new ConcurrentHashMap<String, String>();

	@Override
	public void register(final StubServer server) {
		int i = 0;
		for (JsonElement back : server.data.getAsJsonArray("chatBackgrounds")) {
			server.uploads.put(back.getAsJsonObject().get("thumb").getAsString(), png(64 + i++, 96));
		}
		server.route("/controllers/setting/getSystemChatbg.php", req -> {
			Map<String, Object> extra = new HashMap<String, Object>();
			extra.put("data", server.data.get("chatBackgrounds"));
			return StubServer.ok("", extra);
		});
		// with image: sets the background for the chat with number; without: the chat's settings,
		// the first background of the list while none was chosen
		server.route("/controllers/setting/chatBackground.php", req -> {
			String me = StubServer.needUser(req);
			String key = me + "/" + req.param("number");
			if (req.params.containsKey("image")) {
				backgrounds.put(key, req.param("image"));
				return StubServer.ok("设置成功", null);
			}
			Map<String, Object> extra = new HashMap<String, Object>();
			extra.put("bubbleColor", server.users.get(me).get("bubbleColor"));
			extra.put("chatBackground", backgrounds.containsKey(key) ? backgrounds.get(key)
					: server.data.getAsJsonArray("chatBackgrounds").get(0).getAsJsonObject().get("thumb").getAsString());
			return StubServer.ok("", extra);
		});
		server.route("/controllers/setting/setFont.php", req -> {
			server.users.get(StubServer.needUser(req)).put("bubbleColor", req.param("bubbleColor"));
			return StubServer.ok("设置成功", null);
		});
		server.route("/controllers/onlineService/getAllOnlineUsers.php", req -> online(server, StubServer.needUser(req)));
	}

	/** The other users logged in on a session. */
	private static Object online(StubServer server, String me) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		synchronized (server.users) {
			for (Map<String, Object> user : server.users.values()) {
				if (!user.get("number").equals(me) && server.sessions.containsValue(user.get("number"))) {
					Map<String, Object> one = new LinkedHashMap<String, Object>();
					for (String key : new String[] { "number", "nickName", "memberName", "gender", "portrait" }) {
						one.put(key, user.get(key));
					}
					data.add(one);
				}
			}
		}
		Map<String, Object> extra = new HashMap<String, Object>();
		extra.put("data", data);
		return StubServer.ok("", extra);
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
