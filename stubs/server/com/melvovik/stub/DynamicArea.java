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
 * The calls of the app's Dynamic area: the feeds (square, friends', one member's), publishing,
 * forwarding and commenting through setMemberDailyTrend, likes, collects, deletes, the like list
 * (follows are the friends area's calls; uploads are the server's own).
 */
public class DynamicArea implements StubServer.Area {
	/** Feed rows per page. */
	static final int PAGE = 10;

	/** A member's post ("daily trend", category 6); a forward names the post it forwards. */
	public static class Post {
		public String id, number, content, image, place, device, forwardOf, time;
		/** In the feeds, a love-help post's type ("1" pursuit, "2" seeking) and title: a category 2 row. */
		public String cloudType, title = "";
		public final Set<String> likes = Collections.synchronizedSet(new LinkedHashSet<String>());
		public final Set<String> collects = Collections.synchronizedSet(new LinkedHashSet<String>());
		public final List<Review> reviews = Collections.synchronizedList(new ArrayList<Review>());
		public int forwards;
	}

	/** A comment on a post (person = the post's author) or a reply to a comment (its author). */
	public static class Review {
		public String id, number, person, content, time;
		public final Set<String> likes = Collections.synchronizedSet(new LinkedHashSet<String>());
	}

	/** Posts by id, oldest first. */
	public final Map<String, Post> posts = Collections.synchronizedMap(new LinkedHashMap<String, Post>());
	/** Shares reported by sharetrack, as "number:type". */
	public final List<String> shares = Collections.synchronizedList(new ArrayList<String>());
	/** When each member last read the friends' feed (seconds), for memberfeed. */
	final Map<String, Long> friendsSeen = new ConcurrentHashMap<String, Long>();
	private int nextId = 100;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route("/controllers/personal/setMemberDailyTrend.php", req -> publish(req));
		server.route("/controllers/personal/mobile/getSquareTrend.php", req -> feed(req, trends(), null));
		server.route("/controllers/personal/mobile/getFriendsTrend.php", req -> friendsFeed(req));
		server.route("/controllers/personal/mobile/getPersonalTrend.php", req -> personalFeed(req));
		server.route("/controllers/personal/mobile/getNewComment.php", req -> comments(req));
		server.route("/controllers/personal/trendsFavor.php", req -> like(req));
		server.route("/controllers/personal/setCollect.php", req -> collect(req));
		server.route("/controllers/personal/deleteDailyTrend.php", req -> deletePost(req));
		server.route("/controllers/personal/deleteTrends.php", req -> deleteTrend(req));
		server.route("/controllers/personal/getZanList.php", req -> likers(req));
		server.route("/controllers/personal/memberfeed.php", req -> memberFeed(req));
		server.route("/controllers/common/sharetrack.php", req -> {
			shares.add(req.param("number") + ":" + req.param("type"));
			return StubServer.ok("", null);
		});
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** A new post (parent empty; a forward when dataId names a post), or a comment/reply on post dataId. */
	Object publish(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String content = req.param("content").trim();
		if (content.isEmpty()) {
			return StubServer.fail("0", "请您输入内容");
		}
		String parent = req.param("parent");
		String dataId = req.param("dataId");
		if (parent.isEmpty()) {
			Post post = new Post();
			post.id = newId();
			post.number = me;
			post.content = content;
			post.image = req.param("image");
			post.place = req.param("place");
			post.device = req.param("device");
			post.time = now();
			Post original = posts.get(dataId);
			if (original != null) {
				post.forwardOf = dataId;
				original.forwards++;
			}
			posts.put(post.id, post);
			return StubServer.ok("发表成功", null);
		}
		Post post = post(dataId);
		Review review = new Review();
		if (parent.equals(post.id)) {
			review.person = post.number;
		} else {
			Review to = review(post, parent);
			if (to == null) {
				return StubServer.fail("0", "该评论已被删除");
			}
			review.person = to.number;
		}
		review.id = newId();
		review.number = me;
		review.content = content;
		review.time = now();
		post.reviews.add(review);
		server.notices.send(review.person, me, "trends", "comment", post.id, "评论了你：" + content);
		return StubServer.ok("评论成功", null);
	}

	/** The post of the id, or a refusal when there is none (any more). */
	Post post(String id) {
		Post p = posts.get(id);
		if (p == null) {
			throw new StubServer.Fail("0", "该动态已被删除");
		}
		return p;
	}

	/** Deletes the post; only its author may. */
	Object remove(Post p, String me) {
		if (!p.number.equals(me)) {
			return StubServer.fail("0", "只能删除自己的动态");
		}
		posts.remove(p.id);
		return StubServer.ok("删除成功", null);
	}

	static Review review(Post post, String id) {
		synchronized (post.reviews) {
			for (Review r : post.reviews) {
				if (r.id.equals(id)) {
					return r;
				}
			}
		}
		return null;
	}

	/** All posts, newest first. */
	List<Post> all() {
		List<Post> list;
		synchronized (posts) {
			list = new ArrayList<Post>(posts.values());
		}
		Collections.reverse(list);
		return list;
	}

	/** The feeds' rows, newest first: the posts and the love-help posts members published. */
	List<Post> trends() {
		List<Post> list = all();
		LoveHelpArea love = server.area(LoveHelpArea.class);
		List<LoveHelpArea.Post> help = new ArrayList<LoveHelpArea.Post>(love.posts);
		Collections.reverse(help);
		for (LoveHelpArea.Post h : help) {
			Post p = new Post();
			p.id = h.id;
			p.number = h.number;
			p.cloudType = h.type;
			p.title = h.title;
			p.content = h.supply;
			p.image = h.image;
			p.time = String.valueOf(h.time);
			p.likes.addAll(LoveHelpArea.favours(h, "1"));
			for (LoveHelpArea.Review r : love.reviewsOf(h.id)) {
				Review v = new Review();
				v.id = r.id;
				v.number = r.number;
				v.person = h.number;
				v.content = r.content;
				v.time = String.valueOf(r.time);
				p.reviews.add(v);
			}
			list.add(p);
		}
		list.sort((a, b) -> Long.compare(Long.parseLong(b.time), Long.parseLong(a.time)));
		return list;
	}

	Object friendsFeed(StubServer.Req req) {
		String me = StubServer.needUser(req);
		Set<String> follows = server.follows(me);
		List<Post> list = new ArrayList<Post>();
		for (Post p : trends()) {
			if (p.number.equals(me) || follows.contains(p.number)) {
				list.add(p);
			}
		}
		friendsSeen.put(me, System.currentTimeMillis() / 1000);
		return feed(req, list, null);
	}

	Object personalFeed(StubServer.Req req) {
		String number = req.param("id");
		Map<String, Object> user = server.users.get(number);
		if (user == null) {
			return StubServer.fail("0", "该用户不存在");
		}
		List<Post> list = new ArrayList<Post>();
		int zan = 0;
		for (Post p : trends()) {
			if (p.number.equals(number)) {
				list.add(p);
				zan += p.likes.size();
			}
		}
		int fans = 0;
		for (String other : new ArrayList<String>(server.users.keySet())) {
			if (server.follows(other).contains(number)) {
				fans++;
			}
		}
		Map<String, Object> head = new LinkedHashMap<String, Object>();
		head.put("number", number);
		head.put("nickName", StubServer.str(user.get("nickName")));
		head.put("portrait", StubServer.str(user.get("portrait")));
		head.put("imZoneBackGroundId", StubServer.str(user.get("imZoneBackGroundId")));
		head.put("favorCount", server.follows(number).size());
		head.put("zanCount", zan);
		head.put("fansCount", fans);
		return feed(req, list, head);
	}

	/** One page of the list as DynamicExtraData, with the header fields given. */
	Object feed(StubServer.Req req, List<Post> list, Map<String, Object> head) {
		String me = req.user();
		List<Object> rows = new ArrayList<Object>();
		for (Post p : StubServer.page(list, req.intParam("page", 1), PAGE)) {
			rows.add(row(p, me));
		}
		Map<String, Object> data = head == null ? new LinkedHashMap<String, Object>() : head;
		data.put("totalpage", pages(list.size(), PAGE));
		data.put("data", rows);
		return StubServer.ok("", data);
	}

	static int pages(int size, int len) {
		return Math.max(1, (size + len - 1) / len);
	}



	String nick(String number) {
		Map<String, Object> user = server.users.get(number);
		return user == null ? "" : StubServer.str(user.get("nickName"));
	}

	String portrait(String number) {
		Map<String, Object> user = server.users.get(number);
		return user == null ? "" : StubServer.str(user.get("portrait"));
	}

	/** A feed row (DynamicData) for the post as the member me sees it. */
	Map<String, Object> row(Post p, String me) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("dataId", p.id);
		row.put("rid", p.id);
		row.put("number", p.number);
		row.put("category", p.cloudType == null ? "6" : "2");
		row.put("cloudType", p.cloudType);
		row.put("nickname", nick(p.number));
		row.put("portrait", portrait(p.number));
		row.put("title", p.title);
		row.put("content", p.content);
		row.put("image", p.image);
		row.put("time", p.time);
		row.put("isZan", me != null && p.likes.contains(me) ? 1 : 0);
		row.put("favorCount", p.likes.size());
		row.put("reviewCount", p.reviews.size());
		row.put("forCount", p.forwards);
		row.put("colCount", p.collects.size());
		row.put("zan", likers(p, 8));
		List<Object> reviews = new ArrayList<Object>();
		for (Review r : newestFirst(p)) {
			reviews.add(review(r));
		}
		row.put("reviews", reviews);
		return row;
	}

	/** The latest likers (number and portrait), at most max. */
	List<Object> likers(Post p, int max) {
		List<String> numbers = new ArrayList<String>(p.likes);
		Collections.reverse(numbers);
		List<Object> zan = new ArrayList<Object>();
		for (int i = 0; i < numbers.size() && i < max; i++) {
			Map<String, Object> z = new LinkedHashMap<String, Object>();
			z.put("number", numbers.get(i));
			z.put("portrait", portrait(numbers.get(i)));
			zan.add(z);
		}
		return zan;
	}

	static List<Review> newestFirst(Post p) {
		List<Review> list;
		synchronized (p.reviews) {
			list = new ArrayList<Review>(p.reviews);
		}
		Collections.reverse(list);
		return list;
	}

	/** A review as DynamicReviewData: who wrote it (number) to whom (person). */
	Map<String, Object> review(Review r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", r.id);
		m.put("number", r.number);
		m.put("person", r.person);
		m.put("nickName", nick(r.number));
		m.put("nickNameP", nick(r.person));
		m.put("portrait", portrait(r.number));
		m.put("content", r.content);
		m.put("time", r.time);
		return m;
	}

	/** The post's detail and one page of its comments, newest first. */
	Object comments(StubServer.Req req) {
		String me = StubServer.needUser(req);
		Post p = post(req.param("dataId"));
		int len = Math.max(1, req.intParam("len", 20));
		List<Review> all = newestFirst(p);
		List<Object> rows = new ArrayList<Object>();
		for (Review r : StubServer.page(all, req.intParam("page", 1), len)) {
			rows.add(review(r));
		}
		Map<String, Object> detail = new LinkedHashMap<String, Object>();
		detail.put("id", p.id);
		detail.put("number", p.number);
		detail.put("nickName", nick(p.number));
		detail.put("portrait", portrait(p.number));
		detail.put("content", p.content);
		detail.put("image", p.image);
		detail.put("time", p.time);
		detail.put("isZan", p.likes.contains(me) ? 1 : 0);
		detail.put("favorCount", p.likes.size());
		detail.put("forCount", p.forwards);
		detail.put("colCount", p.collects.size());
		detail.put("zan", likers(p, 8));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("totalpage", pages(all.size(), len));
		data.put("count", all.size());
		data.put("detail", detail);
		data.put("data", rows);
		return StubServer.ok("", data);
	}

	/** A like of post id (with category 2, of the love-help post id), or of its comment rid; each member likes each once. */
	Object like(StubServer.Req req) {
		String me = StubServer.needUser(req);
		if (req.param("category").equals("2")) {
			LoveHelpArea love = server.area(LoveHelpArea.class);
			if (!LoveHelpArea.favours(love.post(req.param("id")), "1").add(me)) {
				return StubServer.fail("0", "您已经赞过了");
			}
			return StubServer.ok("赞成功", null);
		}
		Post p = post(req.param("id"));
		Set<String> likes = p.likes;
		if (!req.param("rid").isEmpty()) {
			Review r = review(p, req.param("rid"));
			if (r == null) {
				return StubServer.fail("0", "该评论已被删除");
			}
			likes = r.likes;
		}
		if (!likes.add(me)) {
			return StubServer.fail("0", "您已经赞过了");
		}
		return StubServer.ok("赞成功", null);
	}

	Object collect(StubServer.Req req) {
		String me = StubServer.needUser(req);
		Post p = post(req.param("id"));
		if (!p.collects.add(me)) {
			return StubServer.fail("0", "您已经收藏过了");
		}
		return StubServer.ok("收藏成功", null);
	}

	/** Deletes post id; only its author may. */
	Object deletePost(StubServer.Req req) {
		String me = StubServer.needUser(req);
		return remove(post(req.param("id")), me);
	}

	/**
	 * Deletes a row of the feeds: id names a comment of post dataId (its author or the post's may
	 * delete it) or, as a feed row's rid, the post itself (its author may); with category 2, the
	 * love-help post.
	 */
	Object deleteTrend(StubServer.Req req) {
		String me = StubServer.needUser(req);
		if (req.param("category").equals("2") && req.param("id").equals(req.param("dataId"))) {
			LoveHelpArea love = server.area(LoveHelpArea.class);
			love.posts.remove(love.own(req.param("id"), me));
			return StubServer.ok("删除成功", null);
		}
		Post p = post(req.param("dataId"));
		String id = req.param("id");
		if (id.equals(p.id)) {
			return remove(p, me);
		}
		Review r = review(p, id);
		if (r == null) {
			return StubServer.fail("0", "该评论已被删除");
		}
		if (!r.number.equals(me) && !p.number.equals(me)) {
			return StubServer.fail("0", "只能删除自己的评论");
		}
		p.reviews.remove(r);
		return StubServer.ok("删除成功", null);
	}

	/** Who liked post id, by sex ("1" men, "2" women, else all), with whether me follows each. */
	Object likers(StubServer.Req req) {
		String me = StubServer.needUser(req);
		Post p = post(req.param("id"));
		String sex = req.param("sex");
		String gender = sex.equals("1") ? "M" : sex.equals("2") ? "L" : null;
		List<String> numbers = new ArrayList<String>(p.likes);
		Collections.reverse(numbers);
		List<Object> all = new ArrayList<Object>();
		for (String number : numbers) {
			Map<String, Object> user = server.users.get(number);
			if (user == null || gender != null && !gender.equals(user.get("gender"))) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("memberId", StubServer.str(user.get("memberId")));
			m.put("number", number);
			m.put("nickName", StubServer.str(user.get("nickName")));
			m.put("portrait", StubServer.str(user.get("portrait")));
			m.put("isFriend", server.follows(me).contains(number) ? "1" : "0");
			all.add(m);
		}
		int len = Math.max(1, req.intParam("len", 20));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("count", String.valueOf(all.size()));
		data.put("totalpage", pages(all.size(), len));
		data.put("data", StubServer.page(all, req.intParam("page", 1), len));
		return StubServer.ok("", data);
	}

	/** How many posts of those the member follows came since the member last read that feed. */
	Object memberFeed(StubServer.Req req) {
		String me = StubServer.needUser(req);
		Long seen = friendsSeen.get(me);
		Set<String> follows = server.follows(me);
		int count = 0;
		for (Post p : trends()) {
			if (follows.contains(p.number) && (seen == null || Long.parseLong(p.time) > seen)) {
				count++;
			}
		}
		return StubServer.ok("", count);
	}
}
