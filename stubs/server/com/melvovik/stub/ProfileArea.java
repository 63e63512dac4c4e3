package com.melvovik.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The calls of the app's Profile area: a member's info as others and the member see it (with
 * visitors, follow state, likes and remark), editing it (two editors, one record), the Mine tab's
 * lists of what one published or collected (love helps, letters, dynamics), likes of a profile,
 * remarks on follows, removing a fan, asking to chat about a love help, and the cities. Profile
 * fields live in the member's record under the beans' keys (nickName, portrait, gender, birthday,
 * age, shuxiang, star, residence, label (a list), imZoneBackGroundId, memberPhotos, ...).
 */
public class ProfileArea implements StubServer.Area {
	/** Visitors shown on a profile at most. */
	static final int VISITORS = 8;
	/** member -> those who viewed the member's profile, latest last */
	public final Map<String, Set<String>> visitors = new ConcurrentHashMap<String, Set<String>>();
	/** member -> those who liked the member's profile */
	public final Map<String, Set<String>> supports = new ConcurrentHashMap<String, Set<String>>();
	/** member -> (followed member -> the remark the member gave) */
	public final Map<String, Map<String, String>> remarks = new ConcurrentHashMap<String, Map<String, String>>();
	/** love help id -> those who asked its author to chat */
	public final Map<String, Set<String>> chatRequests = new ConcurrentHashMap<String, Set<String>>();
	/** Record keys the two editors write, by request parameter. */
	static final String[][] FIELDS = { { "portrait", "portrait" }, { "nickname", "nickName" },
			{ "description", "description" }, { "gender", "gender" },
			{ "birthday", "birthday" }, { "age", "age" }, { "shuxiang", "shuxiang" }, { "star", "star" },
			{ "height", "height" }, { "memberName", "memberName" }, { "residence", "residence" },
			{ "hometown", "hometown" }, { "degree", "degree" }, { "education", "education" },
			{ "educationTime", "educationTime" }, { "merit", "merit" }, { "mfriendsId", "mfriends" },
			{ "defect_1", "zeroTolerance_1" }, { "defect_2", "zeroTolerance_2" }, { "defect_3", "zeroTolerance_3" },
			{ "imZoneBackGroundId", "imZoneBackGroundId" } };
	/** Record keys that getmenberinfo hands on as they are. */
	static final String[] SHOWN = { "nickName", "memberName", "portrait", "gender", "age", "birthday", "height", "blood",
			"shuxiang", "star", "description", "residence", "hometown", "lat", "lng", "education", "educationTime",
			"degree", "income", "pay", "family", "merit", "zeroTolerance_1", "zeroTolerance_2", "zeroTolerance_3",
			"children", "livetogether", "divorce", "notarization", "takekid", "housepurchase", "carpurchase", "mfriends",
			"imZoneBackGroundId", "memberPhotos" };
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route("/controllers/setting/mobileGetMemberinfo.php", req -> info(req));
		server.route("/controllers/setting/mobile/setMemberInfo.php", req -> edit(req, false));
		server.route("/controllers/setting/mobileSetMemberinfo.php", req -> edit(req, true));
		server.route("/controllers/cloudLetter/mobile/getMyCenter.php", req -> myCenter(req));
		server.route("/controllers/search/searchSupport.php", req -> support(req));
		server.route("/controllers/personal/setFollowRemark.php", req -> remark(req));
		server.route("/controllers/trends/removeFans.php", req -> removeFan(req));
		server.route("/controllers/helpLove/loveFavorites.php", req -> chatRequest(req));
	}


	static Set<String> of(Map<String, Set<String>> map, String key) {
		Set<String> set = map.get(key);
		if (set == null) {
			set = Collections.synchronizedSet(new LinkedHashSet<String>());
			map.put(key, set);
		}
		return set;
	}

	Map<String, Object> user(String number) {
		Map<String, Object> user = server.users.get(number);
		if (user == null) {
			throw new StubServer.Fail("201", "该用户不存在");
		}
		return user;
	}

	/** The remark the member gave to a followed member, or "". */
	public String remark(String me, String number) {
		Map<String, String> mine = remarks.get(me);
		return mine == null || !mine.containsKey(number) ? "" : mine.get(number);
	}

	/** The fans of a member: those whose follows hold the member. */
	List<String> fans(String number) {
		List<String> fans = new ArrayList<String>();
		synchronized (server.users) {
			for (String other : server.users.keySet()) {
				if (!other.equals(number) && server.follows(other).contains(number)) {
					fans.add(other);
				}
			}
		}
		return fans;
	}

	/**
	 * How the viewer stands to the member: "1" they follow each other, "2" the viewer follows the
	 * member, "3" the member follows the viewer, "4" neither (also one's own profile).
	 */
	String favState(String me, String number) {
		if (me == null || me.equals(number)) {
			return "4";
		}
		boolean follow = server.follows(me).contains(number);
		boolean fan = server.follows(number).contains(me);
		return follow ? (fan ? "1" : "2") : (fan ? "3" : "4");
	}

	/** Members as the visitor strips show them (memberId, portrait), latest first, at most VISITORS. */
	List<Map<String, Object>> faces(List<String> numbers) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = numbers.size() - 1; i >= 0 && list.size() < VISITORS; i--) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("memberId", numbers.get(i));
			m.put("portrait", StubServer.str(server.users.get(numbers.get(i)).get("portrait")));
			list.add(m);
		}
		return list;
	}

	/** A member's info (PersonalInfoExtraData) as the viewer sees it; a look at another's counts as a visit. */
	Object info(StubServer.Req req) {
		String me = req.user();
		String number = req.param("memberId").trim();
		Map<String, Object> user = user(number);
		if (me != null && !me.equals(number)) {
			Set<String> seen = of(visitors, number);
			synchronized (seen) {
				seen.remove(me);
				seen.add(me);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("memberId", number);
		data.put("number", number);
		for (String key : SHOWN) {
			data.put(key, StubServer.str(user.get(key)));
		}
		Object label = user.get("label");
		data.put("label", label == null ? new ArrayList<String>() : label);
		Map<String, Object> albums = new LinkedHashMap<String, Object>();
		albums.put("thumb", StubServer.str(user.get("memberPhotos")));
		data.put("albums", albums);
		String state = favState(me, number);
		data.put("favState", state);
		data.put("zanState", me != null && of(supports, number).contains(me) ? "1" : "0");
		data.put("favnum", String.valueOf(server.follows(number).size()));
		List<String> fans = fans(number);
		data.put("fensnum", String.valueOf(fans.size()));
		data.put("count", String.valueOf(of(supports, number).size()));
		data.put("remark", me == null ? "" : remark(me, number));
		Map<String, String> grouped = me == null ? null : server.area(FriendsArea.class).grouped.get(me);
		data.put("groupId", grouped == null ? "" : StubServer.str(grouped.get(number)));
		data.put("chat", state.equals("1") || number.equals(me) ? "1" : "0");
		LoveHelpArea.Post love = latestLove(number);
		data.put("helpLoveId", love == null ? "" : love.id);
		List<String> seen;
		synchronized (of(visitors, number)) {
			seen = new ArrayList<String>(of(visitors, number));
		}
		data.put("visitorsCount", String.valueOf(seen.size()));
		data.put("visitors", faces(seen));
		List<String> pursuers = pursuers(number);
		data.put("pursuersCount", String.valueOf(pursuers.size()));
		data.put("pursuers", faces(pursuers));
		return StubServer.ok("", data);
	}

	/**
	 * Saves the fields of either editor into the member's record (what a request leaves out stays
	 * as it was); the labels come comma-joined, and empty ones leave the labels as they were. thumb
	 * is the whole album from InfoEditActivity; from PersonalInfoEditActivity (changes) it is the
	 * names uploaded in this edit, then those removed in it: a name the album holds is removed,
	 * any other added. With updateLove "1" the photos also become the pictures of the member's
	 * love helps.
	 */
	Object edit(StubServer.Req req, boolean changes) {
		String me = StubServer.needUser(req);
		Map<String, Object> user = user(me);
		if (req.params.containsKey("nickname") && req.param("nickname").trim().isEmpty()) {
			return StubServer.fail("201", "昵称不能为空");
		}
		for (String[] f : FIELDS) {
			if (req.params.containsKey(f[0])) {
				user.put(f[1], req.param(f[0]).trim());
			}
		}
		if (req.params.containsKey("thumb")) {
			Set<String> album = new LinkedHashSet<String>();
			if (changes) {
				album.addAll(Arrays.asList(StubServer.str(user.get("memberPhotos")).split(",")));
			}
			for (String name : req.param("thumb").trim().split(",")) {
				if (!changes || !album.remove(name)) {
					album.add(name);
				}
			}
			album.remove("");
			user.put("memberPhotos", String.join(",", album));
		}
		if (!req.param("label").trim().isEmpty()) {
			List<String> labels = new ArrayList<String>();
			for (String l : req.param("label").split(",")) {
				if (!l.trim().isEmpty()) {
					labels.add(l.trim());
				}
			}
			user.put("label", labels);
		}
		if (req.param("updateLove").equals("1")) {
			for (LoveHelpArea.Post love : loves(me)) {
				love.image = req.param("thumb");
			}
		}
		return StubServer.ok("保存成功", null);
	}

	/**
	 * The Mine tab's lists: app 1 love helps, 2 letters, 3 dynamics; type 1 those the member
	 * published, 2 those the member collected; newest first, a page of len.
	 */
	Object myCenter(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String type = req.param("type");
		String app = req.param("app");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (app.equals("1")) {
			synchronized (loves()) {
				for (LoveHelpArea.Post h : loves()) {
					if (type.equals("1") ? me.equals(h.number) : h.collectors.contains(me)) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("helpLoveId", h.id);
						row.put("memberId", h.number);
						row.put("type", h.type);
						row.put("image", h.image);
						row.put("picturesize", h.picturesize);
						rows.add(0, row);
					}
				}
			}
		} else if (app.equals("2")) {
			BiaobaiArea biaobai = server.area(BiaobaiArea.class);
			synchronized (biaobai.letters) {
				for (Map<String, Object> l : biaobai.letters.values()) {
					Set<String> by = biaobai.collects.get(l.get("letterId"));
					if (type.equals("1") ? me.equals(l.get("memberId")) : by != null && by.contains(me)) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						for (String key : new String[] { "letterId", "title", "open", "question", "answer" }) {
							row.put(key, StubServer.str(l.get(key)));
						}
						row.put("img", StubServer.str(l.get("img")).split(",")[0]);
						rows.add(0, row);
					}
				}
			}
		} else if (app.equals("3")) {
			for (DynamicArea.Post p : server.area(DynamicArea.class).all()) {
				if (type.equals("1") ? p.number.equals(me) : p.collects.contains(me)) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("id", p.id);
					row.put("nickName", StubServer.str(server.users.get(p.number).get("nickName")));
					row.put("portrait", StubServer.str(server.users.get(p.number).get("portrait")));
					row.put("content", p.content);
					row.put("image", p.image);
					row.put("time", p.time);
					rows.add(row);
				}
			}
		} else {
			return StubServer.fail("201", "不支持的类型");
		}
		if (rows.isEmpty()) {
			return StubServer.fail("201", type.equals("1") ? "您还没有发表过内容" : "您还没有收藏过内容");
		}
		int len = Math.max(1, req.intParam("len", 10));
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalpage", DynamicArea.pages(rows.size(), len));
		extra.put("data", StubServer.page(rows, req.intParam("page", 1), len));
		return StubServer.ok("", extra);
	}

	/** A like of member tnumber's profile; once per member, not one's own. */
	Object support(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String number = req.param("tnumber").trim();
		user(number);
		if (number.equals(me)) {
			return StubServer.fail("201", "不能赞自己");
		}
		if (!of(supports, number).add(me)) {
			return StubServer.fail("201", "您已经赞过TA了");
		}
		server.notices.send(number, me, "friend", "praise", me, "赞了你");
		return StubServer.ok("赞成功", String.valueOf(of(supports, number).size()));
	}

	/** The remark for a member one follows. */
	Object remark(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String number = req.param("number").trim();
		user(number);
		if (!server.follows(me).contains(number)) {
			return StubServer.fail("201", "请先关注TA");
		}
		Map<String, String> mine = remarks.get(me);
		if (mine == null) {
			mine = new ConcurrentHashMap<String, String>();
			remarks.put(me, mine);
		}
		mine.put(number, req.param("remark").trim());
		return StubServer.ok("备注成功", null);
	}

	/** Makes member memberId stop following the member. */
	Object removeFan(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String number = req.param("memberId").trim();
		user(number);
		if (!server.follows(number).remove(me)) {
			return StubServer.fail("201", "TA不是你的粉丝");
		}
		return StubServer.ok("已移除粉丝", null);
	}

	/** type "add": the member asks the author of love help id to chat. */
	Object chatRequest(StubServer.Req req) {
		String me = StubServer.needUser(req);
		LoveHelpArea.Post love = null;
		for (LoveHelpArea.Post h : loves()) {
			if (req.param("id").equals(h.id)) {
				love = h;
			}
		}
		if (love == null) {
			return StubServer.fail("201", "TA还没有发布爱心求助，暂时不能私信");
		}
		if (!req.param("type").equals("add")) {
			return StubServer.fail("201", "不支持的操作");
		}
		if (me.equals(love.number)) {
			return StubServer.fail("201", "不能私信自己");
		}
		of(chatRequests, req.param("id")).add(me);
		return StubServer.ok("已发送私信请求", null);
	}

	// The love helps are the love-help area's; these read them.

	List<LoveHelpArea.Post> loves() {
		return server.area(LoveHelpArea.class).posts;
	}

	/** The member's love helps, oldest first. */
	List<LoveHelpArea.Post> loves(String number) {
		List<LoveHelpArea.Post> list = new ArrayList<LoveHelpArea.Post>();
		synchronized (loves()) {
			for (LoveHelpArea.Post h : loves()) {
				if (number.equals(h.number)) {
					list.add(h);
				}
			}
		}
		return list;
	}

	LoveHelpArea.Post latestLove(String number) {
		List<LoveHelpArea.Post> list = loves(number);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** Those who pursue the member (the love event's pursuers of the member). */
	List<String> pursuers(String number) {
		Map<String, Integer> pursuers = server.area(LoveHelpArea.class).pursuers.get(number);
		return pursuers == null ? new ArrayList<String>() : new ArrayList<String>(pursuers.keySet());
	}
}
