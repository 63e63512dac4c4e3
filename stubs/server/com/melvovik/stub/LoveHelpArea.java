package com.melvovik.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The calls of the app's love-help area: help-love posts (type "1" pursuit, "2" seeking) with their
 * reviews, likes, favourites and private message threads; the love event (embroidered balls, gifts,
 * pursuers and their charm) and the pursuers' challenges and votes. Cities and the event's goods
 * come from data.json.
 */
public class LoveHelpArea implements StubServer.Area {
	public static class Post {
		public String id, number, type, title = "", cityId = "", address = "", meetTime = "", sex = "",
				height = "", merit = "", supply = "", image = "", point = "0", label = "", intrest = "", food = "";
		public long time;
		/** the first picture's size, "width" a "height", as the Mine tab lays it out */
		public String picturesize = "";
		/** favour type ("1" a like) -> numbers that gave it */
		public final Map<String, Set<String>> favours = new HashMap<String, Set<String>>();
		public final Set<String> collectors = new LinkedHashSet<String>();
	}

	public static class Review {
		public String id, post, number, content, images, parentId;
		public long time = now();
	}

	/** A private message thread about a post, opened by "from" to "to". */
	public static class Chat {
		public String id, post, from, to, point, state = "0";
		public final List<String[]> msgs = new ArrayList<String[]>(); // number, content, time
	}

	public static class Challenge {
		public String id, girl, challenger1, challenger2;
		public int votes1, votes2;
		public final Set<String> voters = new LinkedHashSet<String>();
	}

	public final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
	public final List<Review> reviews = Collections.synchronizedList(new ArrayList<Review>());
	public final List<Chat> threads = Collections.synchronizedList(new ArrayList<Chat>());
	public final List<Challenge> challenges = Collections.synchronizedList(new ArrayList<Challenge>());
	/** girl -> pursuer -> charm */
	public final Map<String, Map<String, Integer>> pursuers = new LinkedHashMap<String, Map<String, Integer>>();
	/** girl -> those she threw her embroidered ball to, once each */
	public final Map<String, Set<String>> balls = new LinkedHashMap<String, Set<String>>();
	/** sender -> goods id -> gifts sent */
	public final Map<String, Map<String, Integer>> gifts = new HashMap<String, Map<String, Integer>>();
	/** girl -> pursuers whose charm she raised */
	public final Map<String, Set<String>> charmed = new HashMap<String, Set<String>>();
	private final AtomicInteger ids = new AtomicInteger();
	private StubServer server;

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	@Override
	public void register(StubServer server) {
		this.server = server;
		String h = "/controllers/helpLove/";
		server.route(h + "mobile/helpLove.php", this::helpLove);
		server.route(h + "mobile/getMyReviewlist.php", req -> {
			String me = StubServer.needUser(req);
			List<Post> list = new ArrayList<Post>();
			for (Post p : newest()) {
				for (Review r : reviewsOf(p.id)) {
					if (r.number.equals(me) && !list.contains(p)) {
						list.add(p);
					}
				}
			}
			return teamPage(list, req.intParam("page", 1), 10);
		});
		server.route(h + "mobile/getMyZanCaiList.php", req -> {
			String me = StubServer.needUser(req);
			List<Post> list = new ArrayList<Post>();
			for (Post p : newest()) {
				if (favours(p, req.param("type")).contains(me)) {
					list.add(p);
				}
			}
			return teamPage(list, req.intParam("page", 1), 10);
		});
		server.route(h + "setLove.php", req -> {
			Post p = newPost(StubServer.needUser(req), "1", req);
			p.title = req.param("title");
			p.cityId = req.param("city");
			p.address = req.param("address");
			p.meetTime = req.param("meetTime");
			p.height = req.param("height").split(" ")[0];
			p.merit = req.param("trait");
			return StubServer.ok("发布成功", null);
		});
		server.route(h + "storeUp.php", req -> {
			String me = StubServer.needUser(req);
			Post p = req.param("identifier").isEmpty() ? newPost(me, "1", req) : own(req.param("helpLoveId"), me);
			p.image = req.param("image");
			p.sex = req.param("sex");
			p.supply = req.param("supply");
			p.height = req.param("height");
			p.cityId = req.param("city");
			p.address = req.param("address");
			p.point = req.param("point");
			p.meetTime = req.param("year") + "-" + req.param("month") + "-" + req.param("day") + " "
					+ req.param("hour") + ":" + req.param("min");
			return StubServer.ok("发布成功", null);
		});
		server.route(h + "fansRequire.php", req -> {
			String me = StubServer.needUser(req);
			if (StubServer.str(server.users.get(me).get("gender")).isEmpty()) {
				return StubServer.fail("1501", "请先设置性别");
			}
			Post p = "1".equals(req.param("operate")) ? own(req.param("id"), me) : newPost(me, "2", req);
			p.image = req.param("image");
			p.sex = req.param("sex");
			p.supply = req.param("supply");
			p.label = req.param("label");
			p.intrest = req.param("intrest");
			p.food = req.param("food");
			return StubServer.ok("发布成功", null);
		});
		server.route(h + "mobile/checkFans.php", req -> {
			String me = StubServer.needUser(req);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			Post mine = null;
			for (Post p : newest()) {
				if (p.number.equals(me) && p.type.equals("2")) {
					mine = p;
				}
			}
			data.put("state", mine == null ? "0" : "1");
			Map<String, Object> fan = new LinkedHashMap<String, Object>();
			fan.put("helpLoveId", mine == null ? "" : mine.id);
			fan.put("sex", mine == null ? "" : mine.sex);
			fan.put("label", mine == null ? "" : mine.label);
			fan.put("intrest", mine == null ? "" : mine.intrest);
			fan.put("food", mine == null ? "" : mine.food);
			fan.put("supply", mine == null ? "" : mine.supply);
			fan.put("image", mine == null ? "" : mine.image);
			data.put("data", fan);
			return StubServer.ok("", data);
		});
		server.route(h + "mobile/helpLoveDetail.php", req -> {
			Post p = post(req.param("id"));
			String me = req.user();
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("helpLoveId", p.id);
			d.put("memberId", p.number);
			d.put("number", p.number);
			d.put("nickName", nick(p.number));
			d.put("portrait", portrait(p.number));
			d.put("title", p.title);
			d.put("time", String.valueOf(p.time));
			d.put("meetTime", p.meetTime);
			String[] city = city(p.cityId);
			d.put("province", city[0]);
			d.put("cityName", city[1]);
			d.put("sex", p.sex);
			d.put("height", p.height);
			// a seeking post's label goes back as its address, where the app reads it
			d.put("address", p.type.equals("2") ? p.label : p.address);
			d.put("intrest", p.intrest);
			d.put("food", p.food);
			d.put("merit", p.merit);
			d.put("supply", p.supply);
			d.put("image", p.image);
			boolean reviewed = false;
			for (Review r : reviewsOf(p.id)) {
				reviewed |= r.number.equals(me);
			}
			d.put("chat", reviewed || p.number.equals(me) ? "1" : "0");
			d.put("point", p.point);
			d.put("fcount", String.valueOf(favours(p, "1").size()));
			d.put("isZan", favours(p, "1").contains(me) ? "1" : "0");
			Map<String, Object> extra = new LinkedHashMap<String, Object>();
			extra.put("count", String.valueOf(reviewsOf(p.id).size()));
			extra.put("helpLove", d);
			return StubServer.ok("", extra);
		});
		server.route(h + "loveFavorhat.php", req -> {
			String me = StubServer.needUser(req);
			if (!favours(post(req.param("id")), req.param("type")).add(me)) {
				return StubServer.fail("3001", "您已经赞过了");
			}
			return StubServer.ok("点赞成功", null);
		});
		server.route(h + "setCollect.php", req -> {
			String me = StubServer.needUser(req);
			if (!post(req.param("id")).collectors.add(me)) {
				return StubServer.fail("3002", "您已经收藏过了");
			}
			return StubServer.ok("收藏成功", null);
		});
		server.route(h + "removehelpLove.php", req -> {
			posts.remove(own(req.param("id"), StubServer.needUser(req)));
			return StubServer.ok("删除成功", null);
		});
		server.route(h + "loveReview.php", req -> {
			String me = StubServer.needUser(req);
			Post p = post(req.param("helpLoveId"));
			if (req.param("content").trim().isEmpty()) {
				return StubServer.fail("3003", "评论内容不能为空");
			}
			Review r = new Review();
			r.id = String.valueOf(ids.incrementAndGet());
			r.post = p.id;
			r.number = me;
			r.content = req.param("content");
			r.images = req.param("images");
			r.parentId = req.param("parentId").equals("0") ? "" : req.param("parentId");
			reviews.add(r);
			if (req.param("zan").equals("1")) {
				favours(p, "1").add(me);
			}
			return StubServer.ok("评论成功", null);
		});
		server.route(h + "mobile/getlovereviews.php", req -> {
			Post p = post(req.param("id"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			List<Review> all = reviewsOf(p.id);
			Collections.reverse(all);
			for (Review r : all) {
				if (r.parentId.isEmpty() && (req.intParam("host", 0) == 0 || r.number.equals(p.number))) {
					Map<String, Object> m = person(r.number);
					m.put("helpLoveReviewId", r.id);
					m.put("memberId", r.number);
					m.put("content", r.content);
					m.put("time", String.valueOf(r.time));
					m.put("images", r.images);
					List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
					for (Review s : reviewsOf(p.id)) {
						if (s.parentId.equals(r.id)) {
							Map<String, Object> sub = person(s.number);
							sub.put("content", s.content);
							sub.put("time", String.valueOf(s.time));
							subs.add(sub);
						}
					}
					m.put("subReply", subs);
					list.add(m);
				}
			}
			return StubServer.ok("", paged(list, req.intParam("page", 1), req.intParam("len", 20), "data"));
		});
		server.route(h + "sendMessage.php", req -> {
			String me = StubServer.needUser(req);
			Post p = post(req.param("helpLoveId"));
			String to = req.param("memberId");
			if (!server.users.containsKey(to) || to.equals(me)) {
				return StubServer.fail("3004", "不能给自己发私信");
			}
			Chat t = null;
			for (Chat o : new ArrayList<Chat>(threads)) {
				if (o.post.equals(p.id) && o.from.equals(me) && o.to.equals(to)) {
					t = o;
				}
			}
			if (t == null) {
				t = new Chat();
				t.id = String.valueOf(ids.incrementAndGet());
				t.post = p.id;
				t.from = me;
				t.to = to;
				t.point = req.param("point");
				threads.add(t);
			}
			t.msgs.add(new String[] { me, req.param("content"), String.valueOf(now()) });
			Map<String, Object> reply = StubServer.ok("发送成功", null);
			reply.put("messageId", t.id);
			return reply;
		});
		server.route(h + "addMessage.php", req -> {
			String me = StubServer.needUser(req);
			Chat t = chat(req.param("id"), me);
			if (req.param("content").trim().isEmpty()) {
				return StubServer.fail("3003", "内容不能为空");
			}
			t.msgs.add(new String[] { me, req.param("content"), String.valueOf(now()) });
			return StubServer.ok("发送成功", null);
		});
		server.route(h + "mobile/messageDetail.php", req -> {
			Chat t = chat(req.param("id"), StubServer.needUser(req));
			return StubServer.ok("", messages(t));
		});
		server.route(h + "mobile/getmessageDetailbyhelploveId.php", req -> {
			String me = StubServer.needUser(req);
			Chat found = null;
			for (Chat t : new ArrayList<Chat>(threads)) {
				if (t.post.equals(req.param("id")) && t.from.equals(me)) {
					found = t;
				}
			}
			return StubServer.ok("", found == null ? messages(new Chat()) : messages(found));
		});
		server.route(h + "mobile/message.php", req -> {
			String me = StubServer.needUser(req);
			boolean received = req.param("type").equals("1");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Chat t : new ArrayList<Chat>(threads)) {
				if ((received ? t.to : t.from).equals(me)) {
					Map<String, Object> m = person(received ? t.from : t.to);
					m.put("messageId", t.id);
					m.put("point", t.point);
					m.put("state", t.state);
					m.put("time", t.msgs.get(t.msgs.size() - 1)[2]);
					list.add(0, m);
				}
			}
			return StubServer.ok("", paged(list, req.intParam("page", 1), 10, "data"));
		});
		server.route(h + "settingMessage.php", req -> {
			String me = StubServer.needUser(req);
			Chat t = chat(req.param("id"), me);
			if (!t.to.equals(me)) {
				return StubServer.fail("3005", "只有收到私信的人可以采纳");
			}
			if (t.state.equals("1")) {
				return StubServer.fail("3006", "已经采纳过了");
			}
			t.state = "1";
			return StubServer.ok("采纳成功", null);
		});
		registerEvent(h);
	}

	/** The love event: gender, balls, gifts, pursuers, charm, challenges and votes. */
	private void registerEvent(String h) {
		for (JsonElement e : server.data.getAsJsonArray("loveGoods")) {
			// the goods' pictures: plain placeholders
			server.route("/imThemes/views/helplove/images/" + e.getAsJsonObject().get("image").getAsString(), req -> {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", png);
				return new StubServer.Raw(200, "image/png", png.toByteArray());
			});
		}
		server.route("/controllers/setting/updateGender.php", req -> {
			String sex = req.param("sex");
			if (!sex.equals("M") && !sex.equals("L")) {
				return StubServer.fail("3010", "性别不正确");
			}
			server.users.get(StubServer.needUser(req)).put("gender", sex);
			return StubServer.ok("设置成功", null);
		});
		server.route(h + "mobile/activityDetail.php", req -> {
			StubServer.needUser(req);
			String number = req.param("number");
			if (!server.users.containsKey(number)) {
				return StubServer.fail("3008", "没有找到该用户");
			}
			Map<String, Object> info = person(number);
			info.put("point", String.valueOf(points(number)));
			List<Map<String, Object>> got = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, Set<String>> b : entries(balls)) {
				if (b.getValue().contains(number)) {
					got.add(person(b.getKey()));
				}
			}
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
			for (JsonElement e : server.data.getAsJsonArray("loveGoods")) {
				JsonObject g = e.getAsJsonObject();
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				for (String k : new String[] { "id", "image", "text", "point" }) {
					m.put(k, g.get(k).getAsString());
				}
				m.put("num", String.valueOf(g.get("num").getAsInt() - sent(number, g.get("id").getAsString())));
				goods.add(m);
			}
			Map<String, Object> extra = new LinkedHashMap<String, Object>();
			extra.put("memberInfo", info);
			extra.put("paoXiuqiu", server.users.size() - 1 - ballsOf(number).size());
			extra.put("getXiuqiu", got);
			extra.put("goods", goods);
			return StubServer.ok("", extra);
		});
		server.route(h + "loveLike.php", req -> {
			String me = StubServer.needUser(req);
			String to = req.param("number");
			if (!server.users.containsKey(to) || to.equals(me)) {
				return StubServer.fail("3008", "没有找到该用户");
			}
			synchronized (this) {
				if (!ballsOf(me).add(to)) {
					return StubServer.fail("3011", "您已经抛过绣球了");
				}
			}
			return StubServer.ok("抛绣球成功", null);
		});
		server.route(h + "loveGift.php", req -> {
			String me = StubServer.needUser(req);
			String girl = req.param("number");
			JsonObject goods = null;
			for (JsonElement e : server.data.getAsJsonArray("loveGoods")) {
				if (e.getAsJsonObject().get("id").getAsString().equals(req.param("gift"))) {
					goods = e.getAsJsonObject();
				}
			}
			if (goods == null) {
				return StubServer.fail("3012", "没有这个礼物");
			}
			int cost = goods.get("point").getAsInt();
			synchronized (this) {
				if (!ballsOf(girl).contains(me)) {
					return StubServer.fail("3013", "TA没有向你抛绣球");
				}
				if (sent(me, req.param("gift")) >= goods.get("num").getAsInt()) {
					return StubServer.fail("3014", "礼物已送完");
				}
				if (points(me) < cost) {
					return StubServer.fail("3015", "积分不足");
				}
				server.users.get(me).put("point", String.valueOf(points(me) - cost));
				Map<String, Integer> mine = gifts.get(me);
				if (mine == null) {
					gifts.put(me, mine = new HashMap<String, Integer>());
				}
				mine.put(req.param("gift"), sent(me, req.param("gift")) + 1);
				Map<String, Integer> hers = pursuersOf(girl);
				hers.put(me, (hers.containsKey(me) ? hers.get(me) : 0) + cost);
			}
			return StubServer.ok("赠送成功", null);
		});
		server.route(h + "getPursue.php", req -> {
			String me = StubServer.needUser(req);
			List<Map<String, Object>> all = ranked(req.param("girl"));
			Map<String, Object> extra = new LinkedHashMap<String, Object>();
			extra.put("count", String.valueOf(all.size()));
			extra.put("totalpage", (Math.max(0, all.size() - 5) + 4) / 5);
			extra.put("data", all.subList(0, Math.min(5, all.size())));
			Map<String, Object> personal = person(me);
			Integer charm = pursuersOf(req.param("girl")).get(me);
			personal.put("charm", String.valueOf(charm == null ? 0 : charm));
			extra.put("personal", personal);
			return StubServer.ok("", extra);
		});
		server.route(h + "getPursueAll.php", req -> {
			StubServer.needUser(req);
			List<Map<String, Object>> all = ranked(req.param("girl"));
			List<Map<String, Object>> rest = all.subList(Math.min(5, all.size()), all.size());
			Map<String, Object> extra = paged(rest, req.intParam("page", 1), req.intParam("len", 5), "data");
			extra.put("totalpage", (rest.size() + 4) / 5);
			extra.put("count", String.valueOf(all.size()));
			return StubServer.ok("", extra);
		});
		server.route(h + "pursueChoose.php", req -> {
			String me = StubServer.needUser(req);
			String number = req.param("number");
			synchronized (this) {
				Map<String, Integer> mine = pursuersOf(me);
				if (!mine.containsKey(number)) {
					return StubServer.fail("3205", "TA还没有追求您");
				}
				Set<String> done = charmed.get(me);
				if (done == null) {
					charmed.put(me, done = new LinkedHashSet<String>());
				}
				if (!done.add(number)) {
					return StubServer.fail("5104", "已经加过魅力了");
				}
				mine.put(number, mine.get(number) + 5);
			}
			return StubServer.ok("魅力值增加5分", null);
		});
		server.route(h + "setChallenger.php", req -> {
			String me = StubServer.needUser(req);
			String girl = req.param("girl");
			String fighter = req.param("fighter");
			synchronized (this) {
				if (!pursuersOf(girl).containsKey(me)) {
					return StubServer.fail("3205", "您还没追求ta");
				}
				if (!pursuersOf(girl).containsKey(fighter) || fighter.equals(me)) {
					return StubServer.fail("3206", "TA不在追求榜上");
				}
				for (Challenge c : challenges) {
					if (c.girl.equals(girl) && (c.challenger1.equals(me) && c.challenger2.equals(fighter)
							|| c.challenger1.equals(fighter) && c.challenger2.equals(me))) {
						return StubServer.fail(c.challenger1.equals(me) ? "3207" : "3208", "您已经向他宣战了");
					}
				}
				Challenge c = new Challenge();
				c.id = String.valueOf(ids.incrementAndGet());
				c.girl = girl;
				c.challenger1 = me;
				c.challenger2 = fighter;
				challenges.add(c);
			}
			return StubServer.ok("宣战成功", null);
		});
		server.route(h + "getChallenger.php", req -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Challenge c : newestChallenges()) {
				if (c.girl.equals(req.param("girl"))) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", c.id);
					Map<String, Object> one = person(c.challenger1);
					one.put("challenger1Vote", String.valueOf(c.votes1));
					Map<String, Object> two = person(c.challenger2);
					two.put("challenger2Vote", String.valueOf(c.votes2));
					m.put("challenger1", one);
					m.put("challenger2", two);
					list.add(m);
				}
			}
			return StubServer.ok("", paged(list, req.intParam("page", 1), req.intParam("len", 10), "data"));
		});
		server.route(h + "getAllChallenger.php", req -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Challenge c : newestChallenges()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("girl", c.girl);
				Post last = null;
				for (Post p : newest()) {
					if (last == null && p.number.equals(c.girl)) {
						last = p;
					}
				}
				m.put("helpLoveId", last == null ? "" : last.id);
				m.put("image", last == null ? "" : last.image.split(",")[0]);
				m.put("id", c.id);
				Map<String, Object> one = person(c.challenger1);
				one.put("challengerVote", String.valueOf(c.votes1));
				Map<String, Object> two = person(c.challenger2);
				two.put("challengerVote", String.valueOf(c.votes2));
				m.put("challenger1", one);
				m.put("challenger2", two);
				list.add(m);
			}
			return StubServer.ok("", paged(list, req.intParam("page", 1), req.intParam("len", 10), "data"));
		});
		server.route(h + "voteChallenger.php", req -> {
			String me = StubServer.needUser(req);
			Challenge found = null;
			for (Challenge c : new ArrayList<Challenge>(challenges)) {
				if (c.id.equals(req.param("id"))) {
					found = c;
				}
			}
			if (found == null) {
				return StubServer.fail("3016", "该挑战不存在");
			}
			synchronized (found) {
				if (!found.voters.add(me)) {
					return StubServer.fail("3017", "您已经投过票了");
				}
				if (!req.param("challenger1").equals("0")) {
					found.votes1++;
				} else {
					found.votes2++;
				}
			}
			return StubServer.ok("投票成功", null);
		});
	}

	private Object helpLove(StubServer.Req req) {
		int sort = req.intParam("sort", 0);
		String me = sort == 4 ? StubServer.needUser(req) : null;
		String type = req.param("type");
		String sex = req.param("sex");
		String key = sort == 4 ? "" : req.param("key");
		List<Post> list = new ArrayList<Post>();
		for (Post p : newest()) {
			if ((me == null || p.number.equals(me)) && (type.equals("0") || type.isEmpty() || p.type.equals(type))
					&& (req.param("city").isEmpty() || p.cityId.equals(req.param("city")))
					&& (sex.isEmpty() || sex.equals("0") || p.sex.equals(sex))
					&& (key.isEmpty() || (p.title + p.address + p.merit + p.supply + p.label).contains(key))) {
				list.add(p);
			}
		}
		if (sort == 2) {
			Collections.sort(list, (a, b) -> favours(b, "1").size() - favours(a, "1").size());
		}
		return teamPage(list, req.intParam("page", 1), req.intParam("len", 10));
	}

	private Map<String, Object> teamPage(List<Post> list, int page, int len) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Post p : list) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("helpLoveId", p.id);
			m.put("memberId", p.number);
			m.put("number", p.number);
			m.put("type", p.type);
			m.put("image", p.image);
			m.put("picturesize", new ArrayList<String>());
			items.add(m);
		}
		return StubServer.ok("", paged(items, page, len, "helpLoves"));
	}

	/** One page of a list, with the number of pages, under the given key. */
	static Map<String, Object> paged(List<Map<String, Object>> list, int page, int len, String key) {
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		len = Math.max(1, len);
		extra.put("totalpage", Math.max(1, (list.size() + len - 1) / len));
		int from = Math.min(list.size(), Math.max(0, page - 1) * len);
		extra.put(key, new ArrayList<Map<String, Object>>(list.subList(from, Math.min(list.size(), from + len))));
		return extra;
	}

	private Post newPost(String number, String type, StubServer.Req req) {
		Post p = new Post();
		p.id = String.valueOf(ids.incrementAndGet());
		p.number = number;
		p.type = type;
		p.time = now();
		p.image = req.param("image");
		p.sex = req.param("sex");
		p.supply = req.param("supply");
		posts.add(p);
		return p;
	}

	/** Posts, newest first. */
	private List<Post> newest() {
		List<Post> list = new ArrayList<Post>(posts);
		Collections.reverse(list);
		return list;
	}

	private List<Challenge> newestChallenges() {
		List<Challenge> list = new ArrayList<Challenge>(challenges);
		Collections.reverse(list);
		return list;
	}

	Post post(String id) {
		for (Post p : new ArrayList<Post>(posts)) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		throw new StubServer.Fail("3009", "该信息已被删除");
	}

	Post own(String id, String number) {
		Post p = post(id);
		if (!p.number.equals(number)) {
			throw new StubServer.Fail("3018", "只能修改自己发布的信息");
		}
		return p;
	}

	private Chat chat(String id, String number) {
		for (Chat t : new ArrayList<Chat>(threads)) {
			if (t.id.equals(id) && (t.from.equals(number) || t.to.equals(number))) {
				return t;
			}
		}
		throw new StubServer.Fail("3019", "没有这条私信");
	}

	private Map<String, Object> messages(Chat t) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String[] m : new ArrayList<String[]>(t.msgs)) {
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			d.put("messageId", t.id);
			d.put("number", m[0]);
			d.put("portrait", portrait(m[0]));
			d.put("content", m[1]);
			d.put("time", m[2]);
			list.add(d);
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("messages", list);
		return extra;
	}

	List<Review> reviewsOf(String post) {
		List<Review> list = new ArrayList<Review>();
		for (Review r : new ArrayList<Review>(reviews)) {
			if (r.post.equals(post)) {
				list.add(r);
			}
		}
		return list;
	}

	static Set<String> favours(Post p, String type) {
		synchronized (p.favours) {
			Set<String> set = p.favours.get(type);
			if (set == null) {
				p.favours.put(type, set = Collections.synchronizedSet(new LinkedHashSet<String>()));
			}
			return set;
		}
	}

	private synchronized Map<String, Integer> pursuersOf(String girl) {
		Map<String, Integer> map = pursuers.get(girl);
		if (map == null) {
			pursuers.put(girl, map = new LinkedHashMap<String, Integer>());
		}
		return map;
	}

	private synchronized Set<String> ballsOf(String girl) {
		Set<String> set = balls.get(girl);
		if (set == null) {
			balls.put(girl, set = new LinkedHashSet<String>());
		}
		return set;
	}

	/** A girl's pursuers, most charm first. */
	private synchronized List<Map<String, Object>> ranked(String girl) {
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(pursuersOf(girl).entrySet());
		Collections.sort(list, (a, b) -> b.getValue() - a.getValue());
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Integer> e : list) {
			Map<String, Object> m = person(e.getKey());
			m.put("charm", String.valueOf(e.getValue()));
			out.add(m);
		}
		return out;
	}

	private synchronized <K, V> List<Map.Entry<K, V>> entries(Map<K, V> map) {
		return new ArrayList<Map.Entry<K, V>>(map.entrySet());
	}

	private synchronized int sent(String number, String goods) {
		Map<String, Integer> mine = gifts.get(number);
		return mine == null || !mine.containsKey(goods) ? 0 : mine.get(goods);
	}

	private int points(String number) {
		String point = StubServer.str(server.users.get(number).get("point"));
		return point.isEmpty() ? 0 : Integer.parseInt(point);
	}

	/** number, nickName and portrait of a user. */
	private Map<String, Object> person(String number) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("number", number);
		m.put("nickName", nick(number));
		m.put("portrait", portrait(number));
		return m;
	}

	private String nick(String number) {
		Map<String, Object> user = server.users.get(number);
		return user == null ? "" : StubServer.str(user.get("nickName"));
	}

	private String portrait(String number) {
		Map<String, Object> user = server.users.get(number);
		return user == null ? "" : StubServer.str(user.get("portrait"));
	}

	/** Province and city name of a city id, from data.json. */
	private String[] city(String id) {
		for (JsonElement p : server.data.getAsJsonArray("cities")) {
			for (JsonElement c : p.getAsJsonObject().getAsJsonArray("city")) {
				if (c.getAsJsonObject().get("cityId").getAsString().equals(id)) {
					return new String[] { p.getAsJsonObject().get("provinceName").getAsString(),
							c.getAsJsonObject().get("cityName").getAsString() };
				}
			}
		}
		return new String[] { "", "" };
	}
}
