package com.melvovik.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls of the app's Invitation area: friends to invite (friends are users who follow each
 * other; follows and fans are the friends area's calls), restaurants by city, area, type and price from data.json, and dinner invitations sent,
 * received and answered.
 */
public class InvitationArea implements StubServer.Area {
	/** Invitee status: waiting; accepted and refused are the values the lists filter on. */
	static final String WAITING = "0", ACCEPTED = "5", REFUSED = "6";

	/** One invitation: who sent it, where and when, and each invitee's status. */
	public static class Invite {
		public String inviteId, master, merchantId, time, tel, room;
		public final Map<String, String> invitees = new LinkedHashMap<String, String>();
	}

	/** invitations, oldest first */
	public final List<Invite> invites = Collections.synchronizedList(new ArrayList<Invite>());
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route("/controllers/roster/mobile/getRoster.php", req -> {
			String me = StubServer.needUser(req);
			List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
			for (String number : new ArrayList<String>(server.users.keySet())) {
				if (server.follows(me).contains(number) && server.follows(number).contains(me)) {
					friends.add(member(number, "number"));
				}
			}
			return StubServer.ok("", friends);
		});
		server.route("mobile/getAllCities", req -> {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("result", "Yes");
			reply.put("citys", server.data.get("cities"));
			return reply;
		});
		server.route("mobile/getArea", req -> {
			List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
			for (JsonElement e : server.data.getAsJsonArray("areas")) {
				JsonObject a = e.getAsJsonObject();
				if (a.get("cityId").getAsString().equals(req.param("city"))) {
					Map<String, Object> area = new LinkedHashMap<String, Object>();
					area.put("id", a.get("id").getAsString());
					area.put("title", a.get("title").getAsString());
					areas.add(area);
				}
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("result", areas.isEmpty() ? "No" : "Yes");
			reply.put("area", areas);
			return reply;
		});
		// the first city whose name holds the keyword
		server.route("/api/mobile/getOneCity", req -> {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("result", "NO");
			for (JsonElement p : server.data.getAsJsonArray("cities")) {
				for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
					if (!reply.containsKey("city") && c.getAsJsonObject().get("cityName").getAsString().contains(req.param("keyword").trim())) {
						reply.put("result", "YES");
						reply.put("city", c);
					}
				}
			}
			return reply;
		});
		// empty filters match all; perCapita is the most per head; pn is the page from 0, 10 a page
		server.route("/controllers/search/mobile/searchPage.php", req -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (JsonElement e : server.data.getAsJsonArray("restaurants")) {
				JsonObject r = e.getAsJsonObject();
				if (matches(req.param("cityId"), r, "cityId") && matches(req.param("area"), r, "areaId")
						&& matches(req.param("type"), r, "merchantTypeId")
						&& (req.param("perCapita").isEmpty() || r.get("perCapita").getAsInt() <= req.intParam("perCapita", 0))) {
					Map<String, Object> data = new LinkedHashMap<String, Object>();
					for (String key : new String[] { "merchantId", "merchantName", "merchantTypeId", "perCapita", "fans", "address" }) {
						data.put(key, r.get(key).getAsString());
					}
					data.put("thumb", "http://file.app.example/uploads/merchant/300X300/" + r.get("thumb").getAsString());
					found.add(data);
				}
			}
			int from = Math.min(found.size(), Math.max(0, req.intParam("pn", 0)) * 10);
			Map<String, Object> extra = new LinkedHashMap<String, Object>();
			extra.put("data", found.subList(from, Math.min(found.size(), from + 10)));
			return StubServer.ok("", extra);
		});
		server.route("/controllers/invite/sendInvite.php", req -> {
			Invite invite = new Invite();
			invite.master = StubServer.needUser(req);
			for (String number : req.param("friends").split(",")) {
				if (server.users.containsKey(number.trim())) {
					invite.invitees.put(number.trim(), WAITING);
				} else if (number.trim().length() > 0) {
					throw new StubServer.Fail("300", "没有找到该用户");
				}
			}
			if (invite.invitees.isEmpty()) {
				throw new StubServer.Fail("300", "请选择要邀请的好友");
			}
			if (restaurant(req.param("merchantId")) == null) {
				throw new StubServer.Fail("300", "请选择餐厅");
			}
			try {
				invite.time = String.valueOf(new SimpleDateFormat("yyyy-MM-dd H:m").parse(req.param("time").trim()).getTime() / 1000);
			} catch (ParseException e) {
				throw new StubServer.Fail("300", "请选择时间");
			}
			invite.merchantId = req.param("merchantId");
			invite.tel = req.param("tel");
			invite.room = req.param("room");
			synchronized (invites) {
				invite.inviteId = String.valueOf(invites.size() + 1);
				invites.add(invite);
			}
			return StubServer.ok("邀请已发送", null);
		});
		server.route("/controllers/invite/getMysentInvites.php", req -> list(req, true));
		server.route("/controllers/invite/getMyReceivedInvites.php", req -> list(req, false));
		// one entry per invitee, each with the place and time
		server.route("/controllers/invite/mobile/getOneInviteInfo.php", req -> {
			String me = StubServer.needUser(req);
			Invite invite = invite(req.param("inviteId"), me);
			JsonObject r = restaurant(invite.merchantId);
			List<Map<String, Object>> invitees = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, String> e : invite.invitees.entrySet()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("merchantName", r.get("merchantName").getAsString());
				m.put("thumb", r.get("thumb").getAsString());
				m.put("time", invite.time);
				m.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Long.parseLong(invite.time) * 1000));
				m.put("tel", invite.tel);
				m.put("address", r.get("address").getAsString());
				m.put("status", e.getValue());
				m.put("portrait", user(e.getKey(), "portrait"));
				invitees.add(m);
			}
			Map<String, Object> extra = new LinkedHashMap<String, Object>();
			extra.put("invitee", invitees);
			return StubServer.ok("", extra);
		});
		// status 3 accepts, 4 refuses
		server.route("/controllers/invite/disposeFriendInvite.php", req -> {
			String me = StubServer.needUser(req);
			Invite invite = invite(req.param("id"), me);
			if (!invite.invitees.containsKey(me)) {
				throw new StubServer.Fail("300", "这不是给您的邀请");
			}
			if (!req.param("status").equals("3") && !req.param("status").equals("4")) {
				throw new StubServer.Fail("300", "参数错误");
			}
			boolean accept = req.param("status").equals("3");
			invite.invitees.put(me, accept ? ACCEPTED : REFUSED);
			return StubServer.ok(accept ? "已接受邀请" : "已拒绝邀请", null);
		});
	}

	private static boolean matches(String wanted, JsonObject r, String key) {
		return wanted.isEmpty() || wanted.equals(r.get(key).getAsString());
	}

	private JsonObject restaurant(String merchantId) {
		for (JsonElement e : server.data.getAsJsonArray("restaurants")) {
			if (e.getAsJsonObject().get("merchantId").getAsString().equals(merchantId)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The invitation of that id, if the user sent or received it. */
	private Invite invite(String inviteId, String me) {
		synchronized (invites) {
			for (Invite invite : invites) {
				if (invite.inviteId.equals(inviteId) && (invite.master.equals(me) || invite.invitees.containsKey(me))) {
					return invite;
				}
			}
		}
		throw new StubServer.Fail("300", "该邀请不存在");
	}

	private String user(String number, String key) {
		Map<String, Object> user = server.users.get(number);
		Object value = user == null ? null : user.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** A user as the friend and follow lists show one, the number under the given key. */
	private Map<String, Object> member(String number, String numberKey) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put(numberKey, number);
		for (String key : new String[] { "nickName", "portrait", "gender", "age", "description" }) {
			m.put(key, user(number, key));
		}
		return m;
	}

	/**
	 * Sent (one row per invitee, showing the invitee) or received (one row per invitation to the
	 * user, showing the sender) invitations, newest first; status 1 lists all, else that status.
	 */
	private Object list(StubServer.Req req, boolean sent) {
		String me = StubServer.needUser(req);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int accepted = 0, refused = 0, waiting = 0;
		synchronized (invites) {
			for (Invite invite : invites) {
				for (Map.Entry<String, String> e : invite.invitees.entrySet()) {
					if (sent ? !invite.master.equals(me) : !e.getKey().equals(me)) {
						continue;
					}
					accepted += e.getValue().equals(ACCEPTED) ? 1 : 0;
					refused += e.getValue().equals(REFUSED) ? 1 : 0;
					waiting += e.getValue().equals(WAITING) ? 1 : 0;
					if (req.param("status").equals("1") || req.param("status").equals(e.getValue())) {
						String who = sent ? e.getKey() : invite.master;
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("inviteId", invite.inviteId);
						row.put("number", who);
						row.put("nickName", user(who, "nickName"));
						row.put("gender", user(who, "gender"));
						row.put("portrait", user(who, "portrait"));
						row.put("time", invite.time);
						row.put("status", e.getValue());
						rows.add(0, row);
					}
				}
			}
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("refuseNumber", String.valueOf(refused));
		extra.put("acceptedNumber", String.valueOf(accepted));
		extra.put("ignoreNumber", String.valueOf(waiting));
		extra.put("detailData", rows);
		return StubServer.ok("", extra);
	}
}
