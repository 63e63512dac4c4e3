package com.melvovik.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The calls of the app's Friends area: looking members up (by number or nickname, by profile
 * fields, by position for shake and nearby), follows and fans, the groups one's follows are sorted
 * into, suggestions and phone contacts. A member's follows are kept in the member's record under
 * "follows" (a set of numbers); the fans of B are those whose follows hold B. Positions are the
 * records' "lat" and "lng", which the hash call keeps; profile fields are read from the records
 * (nickName, portrait, gender, age, star, birthday, residence, hometown, description, phone,
 * loginTime).
 */
public class FriendsArea implements StubServer.Area {
	/** How far (km) a member may be to count as near, for shake and nearby. */
	public static final double NEAR_KM = 10;
	/** Suggested members per batch. */
	static final int BATCH = 8;
	/** Groups by member: group id -> name, in creation order. */
	public final Map<String, Map<String, String>> groups = new ConcurrentHashMap<String, Map<String, String>>();
	/** The group each follow is sorted into, by member: followed number -> group id. */
	public final Map<String, Map<String, String>> grouped = new ConcurrentHashMap<String, Map<String, String>>();
	/** Where each member's next batch of suggestions starts. */
	final Map<String, Integer> batchStart = new ConcurrentHashMap<String, Integer>();
	private int nextGroupId = 1;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route("/controllers/search/searchMemberId.php", req -> searchMemberId(req));
		server.route("/controllers/search/searchAddFriend.php", req -> follow(StubServer.needUser(req), req.param("memberId")));
		server.route("/controllers/trends/followFriend.php", req -> follow(StubServer.needUser(req), req.param("memberId")));
		server.route("/controllers/trends/removeFollows.php", req -> unfollow(req));
		server.route("/controllers/imguide/setFollow.php", req -> followAll(req));
		server.route("/controllers/personal/getFansAndFollow.php", req -> fansAndFollow(req));
		server.route("/controllers/personal/getMyBusiness.php", req -> myBusiness(req));
		server.route("/controllers/search/mobile/searchMember.php", req -> searchMember(req));
		server.route("/controllers/search/mobile/searchLocationFriends.php", req -> shake(req));
		server.route("/controllers/search/searchLocationFriends.php", req -> nearby(req));
		server.route("/api/mobile/getInterestedFriend", req -> interest(req));
		server.route("/controllers/imguide/mobile/imguide.php", req -> imguide(req));
		server.route("/controllers/personal/checkUser.php", req -> checkUser(req));
		server.route("/controllers/trends/getGroupList.php", req -> groupList(req));
		server.route("/controllers/trends/createGroup.php", req -> createGroup(req));
		server.route("/controllers/trends/deleteGroup.php", req -> deleteGroup(req));
		server.route("/controllers/trends/joinGroup.php", req -> joinGroup(req));
		server.route("/controllers/personal/getFollowByGroup.php", req -> followByGroup(req));
	}

	/** The members who follow a member, in the order they registered. */
	public List<String> fans(String number) {
		List<String> fans = new ArrayList<String>();
		for (String other : numbers()) {
			if (!other.equals(number) && server.follows(other).contains(number)) {
				fans.add(other);
			}
		}
		return fans;
	}

	List<String> numbers() {
		synchronized (server.users) {
			return new ArrayList<String>(server.users.keySet());
		}
	}


	/** The member of this number, or else the first of this nickname; null when none. */
	String find(String key) {
		if (server.users.containsKey(key)) {
			return key;
		}
		for (String number : numbers()) {
			if (key.equals(server.users.get(number).get("nickName"))) {
				return number;
			}
		}
		return null;
	}

	Object searchMemberId(StubServer.Req req) {
		StubServer.needUser(req);
		String number = find(req.param("memberId").trim());
		if (number == null) {
			return StubServer.fail("201", "该用户不存在");
		}
		Map<String, Object> user = server.users.get(number);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("number", number);
		data.put("nickName", StubServer.str(user.get("nickName")));
		data.put("portrait", StubServer.str(user.get("portrait")));
		data.put("gender", StubServer.str(user.get("gender")));
		data.put("description", user.get("description"));
		return StubServer.ok("", data);
	}

	Object follow(String me, String number) {
		number = number.trim();
		if (!server.users.containsKey(number)) {
			return StubServer.fail("201", "该用户不存在");
		}
		if (number.equals(me)) {
			return StubServer.fail("201", "不能关注自己");
		}
		if (!server.follows(me).add(number)) {
			return StubServer.fail("201", "已经关注过了");
		}
		server.notices.send(number, me, "friend", "follow", me, "关注了你");
		return StubServer.ok("关注成功", null);
	}

	Object unfollow(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String number = req.param("memberId").trim();
		if (!server.follows(me).remove(number)) {
			return StubServer.fail("201", "还没有关注TA");
		}
		groupedOf(me).remove(number);
		return StubServer.ok("已取消关注", null);
	}

	/** Follows each member of the comma-separated numbers that is not followed yet. */
	Object followAll(StubServer.Req req) {
		String me = StubServer.needUser(req);
		int count = 0;
		for (String number : req.param("number").split(",")) {
			if (server.users.containsKey(number.trim()) && !number.trim().equals(me) && server.follows(me).add(number.trim())) {
				server.notices.send(number.trim(), me, "friend", "follow", me, "关注了你");
				count++;
			}
		}
		return StubServer.ok("成功关注" + count + "人", null);
	}

	/**
	 * How the viewer stands to a member, as the lists show it: "1" they follow each other, "2"
	 * the viewer follows the member, "3" the viewer does not follow the member.
	 */
	String state(String me, String number) {
		if (!server.follows(me).contains(number)) {
			return "3";
		}
		return server.follows(number).contains(me) ? "1" : "2";
	}

	/** "1" while the member is logged in on some session. */
	String online(String number) {
		return server.sessions.containsValue(number) ? "1" : "0";
	}

	/** Distance (km, two decimals) between a position and the member's, "" when either is unknown. */
	String distance(String lat, String lng, String number) {
		Map<String, Object> user = server.users.get(number);
		double km = km(lat, lng, StubServer.str(user.get("lat")), StubServer.str(user.get("lng")));
		return km < 0 ? "" : String.format("%.2f", km);
	}

	/** Great-circle distance in km, or -1 when a coordinate is missing. */
	static double km(String lat1, String lng1, String lat2, String lng2) {
		try {
			double a1 = Math.toRadians(Double.parseDouble(lat1));
			double a2 = Math.toRadians(Double.parseDouble(lat2));
			double d = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			double c = Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(d);
			return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** A member as the follow lists (FollowData) show it to the viewer. */
	Map<String, Object> followData(String me, String number) {
		Map<String, Object> user = server.users.get(number);
		Map<String, Object> me_ = server.users.get(me);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("memberId", number);
		data.put("nickName", user.get("nickName"));
		data.put("portrait", user.get("portrait"));
		data.put("age", StubServer.str(user.get("age")));
		data.put("gender", user.get("gender"));
		data.put("description", StubServer.str(user.get("description")));
		data.put("distance", distance(StubServer.str(me_.get("lat")), StubServer.str(me_.get("lng")), number));
		data.put("loginTime", StubServer.str(user.get("loginTime")));
		data.put("online", online(number));
		data.put("state", state(me, number));
		data.put("remark", server.area(ProfileArea.class).remark(me, number));
		return data;
	}


	/** type "1" the fans of member id, "2" whom id follows. */
	Object fansAndFollow(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String id = req.param("id");
		if (!server.users.containsKey(id)) {
			return StubServer.fail("201", "该用户不存在");
		}
		List<String> numbers;
		if (req.param("type").equals("1")) {
			numbers = fans(id);
		} else if (req.param("type").equals("2")) {
			numbers = new ArrayList<String>(server.follows(id));
		} else {
			return StubServer.fail("201", "不支持的类型");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String number : StubServer.page(numbers, req.intParam("page", 1), req.intParam("len", 0))) {
			list.add(followData(me, number));
		}
		return StubServer.ok("", list);
	}

	/** Whether a member is of the sex asked for: "1"/"M" men, "2"/"L" women, anything else all. */
	boolean ofSex(String number, String sex) {
		String gender = StubServer.str(server.users.get(number).get("gender"));
		if (sex.equals("1") || sex.equals("M")) {
			return gender.equals("M");
		}
		if (sex.equals("2") || sex.equals("L")) {
			return gender.equals("L");
		}
		return true;
	}

	/** The viewer's follows (type "1") or fans (type "2"), by sex ("0" all), with whether the viewer follows each. */
	Object myBusiness(StubServer.Req req) {
		String me = StubServer.needUser(req);
		List<String> numbers;
		if (req.param("type").equals("1")) {
			numbers = new ArrayList<String>(server.follows(me));
		} else if (req.param("type").equals("2")) {
			numbers = fans(me);
		} else {
			return StubServer.fail("201", "不支持的类型");
		}
		List<String> found = new ArrayList<String>();
		for (String number : numbers) {
			if (ofSex(number, req.param("sex"))) {
				found.add(number);
			}
		}
		int len = Math.max(1, req.intParam("len", 20));
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (String number : StubServer.page(found, req.intParam("page", 1), len)) {
			Map<String, Object> user = server.users.get(number);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("memberId", number);
			m.put("number", number);
			m.put("nickName", user.get("nickName"));
			m.put("portrait", user.get("portrait"));
			m.put("isFriend", server.follows(me).contains(number) ? "1" : "0");
			data.add(m);
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("count", String.valueOf(found.size()));
		extra.put("totalpage", (found.size() + len - 1) / len);
		extra.put("data", data);
		return StubServer.ok("", extra);
	}

	/** A member as the search results (SearchFriendResultData) show it. */
	Map<String, Object> resultData(String number, String lat, String lng) {
		Map<String, Object> user = server.users.get(number);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("number", number);
		data.put("nickName", user.get("nickName"));
		data.put("portrait", user.get("portrait"));
		data.put("gender", user.get("gender"));
		data.put("age", user.get("age"));
		data.put("distance", distance(lat, lng, number));
		data.put("loginTime", StubServer.str(user.get("loginTime")));
		data.put("description", user.get("description"));
		return data;
	}

	/** Other members whose profile holds each field asked for (empty fields ask nothing). */
	Object searchMember(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String[][] fields = { { "age", "age" }, { "star", "star" }, { "lcity", "residence" },
				{ "hometown", "hometown" }, { "birthday", "birthday" } };
		List<String> found = new ArrayList<String>();
		int online = 0;
		for (String number : numbers()) {
			Map<String, Object> user = server.users.get(number);
			boolean match = !number.equals(me) && ofSex(number, req.param("sex"));
			for (String[] f : fields) {
				match &= req.param(f[0]).isEmpty() || req.param(f[0]).equals(StubServer.str(user.get(f[1])));
			}
			if (match) {
				found.add(number);
				online += online(number).equals("1") ? 1 : 0;
			}
		}
		if (found.isEmpty()) {
			return StubServer.fail("201", "没有找到符合条件的人");
		}
		Map<String, Object> me_ = server.users.get(me);
		int len = Math.max(1, req.intParam("len", 20));
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (String number : StubServer.page(found, req.intParam("page", 1), len)) {
			data.add(resultData(number, StubServer.str(me_.get("lat")), StubServer.str(me_.get("lng"))));
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalOnline", String.valueOf(online));
		extra.put("totalMember", String.valueOf(found.size()));
		extra.put("totalPage", (found.size() + len - 1) / len);
		extra.put("data", data);
		return StubServer.ok("", extra);
	}

	/** Other members whose last position is within NEAR_KM of lat/lng, nearest first. */
	List<String> near(String me, String lat, String lng) {
		List<String> near = new ArrayList<String>();
		final Map<String, Double> kms = new LinkedHashMap<String, Double>();
		for (String number : numbers()) {
			Map<String, Object> user = server.users.get(number);
			double km = km(lat, lng, StubServer.str(user.get("lat")), StubServer.str(user.get("lng")));
			if (!number.equals(me) && km >= 0 && km <= NEAR_KM) {
				kms.put(number, km);
				near.add(number);
			}
		}
		Collections.sort(near, (a, b) -> Double.compare(kms.get(a), kms.get(b)));
		return near;
	}

	/** Shake: the nearest other member. */
	Object shake(StubServer.Req req) {
		String me = StubServer.needUser(req);
		List<String> near = near(me, req.param("lat"), req.param("lng"));
		if (near.isEmpty()) {
			return StubServer.fail("201", "附近没有找到有缘人，再摇一次试试");
		}
		return StubServer.ok("", resultData(near.get(0), req.param("lat"), req.param("lng")));
	}

	/** Nearby people of a sex ("0" all), a page at a time. */
	Object nearby(StubServer.Req req) {
		String me = StubServer.needUser(req);
		List<String> found = new ArrayList<String>();
		for (String number : near(me, req.param("lat"), req.param("lng"))) {
			if (ofSex(number, req.param("sex"))) {
				found.add(number);
			}
		}
		List<Map<String, Object>> detail = new ArrayList<Map<String, Object>>();
		for (String number : StubServer.page(found, req.intParam("page", 1), Math.max(1, req.intParam("len", 20)))) {
			Map<String, Object> r = resultData(number, req.param("lat"), req.param("lng"));
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("memberId", number);
			d.put("number", number);
			d.put("nickname", r.get("nickName"));
			d.put("portrait", r.get("portrait"));
			d.put("gender", r.get("gender"));
			d.put("distance", r.get("distance"));
			d.put("loginTime", server.users.get(number).get("loginTime"));
			d.put("description", r.get("description"));
			detail.add(d);
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("detailData", detail);
		return StubServer.ok("", extra);
	}

	/** Members the viewer may like to follow: fans not followed back first, then the others. */
	List<String> candidates(String me) {
		List<String> list = new ArrayList<String>();
		for (String fan : fans(me)) {
			if (!server.follows(me).contains(fan)) {
				list.add(fan);
			}
		}
		for (String number : numbers()) {
			if (!number.equals(me) && !server.follows(me).contains(number) && !list.contains(number)) {
				list.add(number);
			}
		}
		return list;
	}

	/** The next batch of suggestions; each call goes on where the last one stopped. */
	Object interest(StubServer.Req req) {
		String me = StubServer.needUser(req);
		List<String> all = candidates(me);
		int start = batchStart.containsKey(me) && batchStart.get(me) < all.size() ? batchStart.get(me) : 0;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String number : all.subList(start, Math.min(start + BATCH, all.size()))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("number", number);
			m.put("portrait", server.users.get(number).get("portrait"));
			list.add(m);
		}
		batchStart.put(me, start + BATCH);
		return StubServer.ok("", list);
	}

	/** Suggestions as the message tab lists them. */
	Object imguide(StubServer.Req req) {
		String me = StubServer.needUser(req);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (String number : StubServer.page(candidates(me), 1, 10)) {
			Map<String, Object> user = server.users.get(number);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("number", number);
			m.put("nickName", user.get("nickName"));
			m.put("memberName", user.get("nickName"));
			m.put("gender", user.get("gender"));
			m.put("portrait", user.get("portrait"));
			data.add(m);
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("data", data);
		return StubServer.ok("", extra);
	}

	/** Which of the comma-separated phone numbers belong to members; status "1" when followed. */
	Object checkUser(StubServer.Req req) {
		String me = StubServer.needUser(req);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String phone : req.param("phoneNum").split(",")) {
			for (String number : numbers()) {
				if (!phone.trim().isEmpty() && phone.trim().equals(StubServer.str(server.users.get(number).get("phone")))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("phone", phone.trim());
					m.put("number", number);
					m.put("status", server.follows(me).contains(number) ? "1" : "0");
					list.add(m);
				}
			}
		}
		return StubServer.ok("", list);
	}

	Map<String, String> groupsOf(String me) {
		Map<String, String> g = groups.get(me);
		if (g == null) {
			g = Collections.synchronizedMap(new LinkedHashMap<String, String>());
			groups.put(me, g);
		}
		return g;
	}

	Map<String, String> groupedOf(String me) {
		Map<String, String> g = grouped.get(me);
		if (g == null) {
			g = new ConcurrentHashMap<String, String>();
			grouped.put(me, g);
		}
		return g;
	}

	Object groupList(StubServer.Req req) {
		String me = StubServer.needUser(req);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (groupsOf(me)) {
			for (Map.Entry<String, String> e : groupsOf(me).entrySet()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("groupId", e.getKey());
				m.put("groupName", e.getValue());
				list.add(m);
			}
		}
		return StubServer.ok("", list);
	}

	Object createGroup(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String name = req.param("name").trim();
		if (name.isEmpty()) {
			return StubServer.fail("201", "新分组名称不能为空！");
		}
		if (groupsOf(me).containsValue(name)) {
			return StubServer.fail("201", "组名已经存在！");
		}
		synchronized (this) {
			groupsOf(me).put(String.valueOf(nextGroupId++), name);
		}
		return StubServer.ok("创建成功", null);
	}

	/** Deletes a group; its members go back to the ungrouped follows. */
	Object deleteGroup(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String id = req.param("id");
		if (groupsOf(me).remove(id) == null) {
			return StubServer.fail("201", "分组不存在");
		}
		groupedOf(me).values().removeAll(Collections.singleton(id));
		return StubServer.ok("删除成功", null);
	}

	Object joinGroup(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String number = req.param("number");
		if (!groupsOf(me).containsKey(req.param("id"))) {
			return StubServer.fail("201", "分组不存在");
		}
		if (!server.follows(me).contains(number)) {
			return StubServer.fail("201", "请先关注TA");
		}
		groupedOf(me).put(number, req.param("id"));
		return StubServer.ok("已移至" + groupsOf(me).get(req.param("id")), null);
	}

	/** The viewer's follows by group: first those in no group, then each group in creation order. */
	Object followByGroup(StubServer.Req req) {
		String me = StubServer.needUser(req);
		Map<String, String> names = new LinkedHashMap<String, String>();
		names.put("", "我的关注");
		synchronized (groupsOf(me)) {
			names.putAll(groupsOf(me));
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, String> e : names.entrySet()) {
			List<Map<String, Object>> friends = new ArrayList<Map<String, Object>>();
			for (String number : new ArrayList<String>(server.follows(me))) {
				String id = groupedOf(me).get(number);
				if (e.getKey().equals(id == null ? "" : id)) {
					friends.add(followData(me, number));
				}
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("groupName", e.getValue());
			m.put("friends", friends);
			list.add(m);
		}
		return StubServer.ok("", list);
	}
}
