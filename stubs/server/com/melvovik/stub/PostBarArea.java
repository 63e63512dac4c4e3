package com.melvovik.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The calls of the app's post bar: circles (zones) that users create, which wait for an
 * administrator's approval (status "0" until set to "1") before others can find them; members
 * join them; members publish articles with pictures; anyone logged in comments and replies to
 * comments, likes an article once; authors are told of comments on their articles and replies to
 * their comments in their message list. Pages hold PAGE rows.
 */
public class PostBarArea implements StubServer.Area {
	static final int PAGE = 10;
	/** sub-replies that come with each comment in an article's detail */
	static final int SUB_PAGE = 5;

	public static class Zone {
		public String id, name, img, description, creator, status = "0", createTime;
		public final List<String> members = new ArrayList<String>();
	}

	public static class Article {
		public String id, zoneId, memberId, title, content, createTime;
		public List<String> images;
		public final Set<String> zans = new HashSet<String>();
	}

	public static class Comment {
		public String id, articleId, memberId, content, parentId, createTime, floor;
		public List<String> images;
	}

	/** A comment shown in one user's message list; status "1" unread, "2" read. */
	public static class Message {
		public String to, commentId, status = "1";
	}

	public final Map<String, Zone> zones = new LinkedHashMap<String, Zone>();
	public final Map<String, Article> articles = new LinkedHashMap<String, Article>();
	public final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
	public final List<Message> messages = new ArrayList<Message>();
	private int nextId = 1;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		String m = "/controllers/imzone/mobile/";
		String c = "/controllers/imzone/";
		route(m + "getZoneList.php", this::zoneList);
		route(m + "getMyZone.php", this::myZones);
		route(c + "createZoneJ.php", this::createZone);
		route(c + "joinZoneJ.php", this::joinZone);
		route(m + "getOneZone.php", this::oneZone);
		route(m + "setZoneInfo.php", this::setZoneInfo);
		route(m + "getArticleList.php", this::articleList);
		route(m + "getMyArticleList.php", this::myArticles);
		route(c + "publishArticleJ.php", this::publishArticle);
		route(m + "getArticleDetail.php", this::articleDetail);
		route(c + "zanArticleJ.php", this::zan);
		route(c + "deleteArticleJ.php", this::deleteArticle);
		route(c + "publishCommentJ.php", this::publishComment);
		route(c + "getSubReply.php", this::subReplies);
		route(c + "deleteCommentJ.php", this::deleteComment);
		route(m + "getMessageList.php", this::messageList);
		route(c + "updateMessage.php", this::readMessage);
		// pictures of zones and articles; files are served back under /uploads/<type>/<size>/
	}

	private void route(String path, StubServer.Handler handler) {
		server.route(path, req -> {
			synchronized (this) {
				return handler.handle(req);
			}
		});
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private String user(String number, String key) {
		Map<String, Object> user = server.users.get(number);
		Object value = user == null ? null : user.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	private static List<String> split(String list) {
		List<String> items = new ArrayList<String>();
		for (String item : list.split(",")) {
			if (item.trim().length() > 0) {
				items.add(item.trim());
			}
		}
		return items;
	}

	/** One page of rows and the number of pages (at least 1), under the page-count key the bean reads. */
	private static Map<String, Object> page(List<?> rows, int page, int size, String totalKey) {
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		int from = Math.min(rows.size(), Math.max(0, page - 1) * size);
		extra.put(totalKey, Math.max(1, (rows.size() + size - 1) / size));
		extra.put("data", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
		return extra;
	}

	private static <T> List<T> newestFirst(Iterable<T> items) {
		List<T> list = new ArrayList<T>();
		for (T item : items) {
			list.add(0, item);
		}
		return list;
	}

	private Zone zone(String id) {
		Zone zone = zones.get(id);
		if (zone == null) {
			throw new StubServer.Fail("1001", "圈子不存在");
		}
		return zone;
	}

	private Article article(String id) {
		Article article = articles.get(id);
		if (article == null) {
			throw new StubServer.Fail("1001", "帖子不存在");
		}
		return article;
	}

	/** Refuses a change to what another user owns. */
	private static void own(String owner, String number, String message) {
		if (!owner.equals(number)) {
			throw new StubServer.Fail("1003", message);
		}
	}

	private int articleCount(Zone zone) {
		int count = 0;
		for (Article a : articles.values()) {
			count += a.zoneId.equals(zone.id) ? 1 : 0;
		}
		return count;
	}

	private int commentCount(Article article) {
		int count = 0;
		for (Comment c : comments.values()) {
			count += c.articleId.equals(article.id) ? 1 : 0;
		}
		return count;
	}

	private Map<String, Object> zoneRow(Zone zone, String viewer) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", zone.id);
		row.put("zoneName", zone.name);
		row.put("img", zone.img);
		row.put("description", zone.description);
		row.put("num", String.valueOf(zone.members.size()));
		row.put("tieNum", String.valueOf(articleCount(zone)));
		row.put("isMember", zone.members.contains(viewer) ? "1" : "0");
		row.put("status", zone.status);
		return row;
	}

	// ---- zones

	/** type "1" newest, "2" most articles (then members), "3" the ones the user joined; keyword in the name. */
	private Object zoneList(StubServer.Req req) {
		String type = req.param("type");
		String viewer = type.equals("3") ? StubServer.needUser(req) : req.user();
		String keyword = req.param("keyword").toLowerCase();
		List<Zone> found = new ArrayList<Zone>();
		for (Zone zone : newestFirst(zones.values())) {
			if (zone.status.equals("1") && zone.name.toLowerCase().contains(keyword)
					&& (!type.equals("3") || zone.members.contains(viewer))) {
				found.add(zone);
			}
		}
		if (type.equals("2")) {
			Collections.sort(found, new Comparator<Zone>() {
				public int compare(Zone a, Zone b) {
					int d = articleCount(b) - articleCount(a);
					return d != 0 ? d : b.members.size() - a.members.size();
				}
			});
		}
		List<Object> rows = new ArrayList<Object>();
		for (Zone zone : found) {
			rows.add(zoneRow(zone, viewer));
		}
		return StubServer.ok("", page(rows, req.intParam("page", 1), PAGE, "totalpage"));
	}

	/** The zones the user created, approved or not. */
	private Object myZones(StubServer.Req req) {
		String number = StubServer.needUser(req);
		List<Object> rows = new ArrayList<Object>();
		for (Zone zone : newestFirst(zones.values())) {
			if (zone.creator.equals(number)) {
				rows.add(zoneRow(zone, number));
			}
		}
		return StubServer.ok("", page(rows, req.intParam("page", 1), PAGE, "totalpage"));
	}

	private Object createZone(StubServer.Req req) {
		String number = StubServer.needUser(req);
		String name = req.param("name").trim();
		if (name.isEmpty() || req.param("content").trim().isEmpty() || req.param("img").isEmpty()) {
			return StubServer.fail("1001", "请填写圈子名称、介绍和图片");
		}
		for (Zone zone : zones.values()) {
			if (zone.name.equalsIgnoreCase(name)) {
				return StubServer.fail("1002", "该圈子已存在");
			}
		}
		Zone zone = new Zone();
		zone.id = newId();
		zone.name = name;
		zone.description = req.param("content").trim();
		zone.img = req.param("img");
		zone.creator = number;
		zone.createTime = now();
		zone.members.add(number);
		zones.put(zone.id, zone);
		return StubServer.ok("创建成功", null);
	}

	private Object joinZone(StubServer.Req req) {
		String number = StubServer.needUser(req);
		Zone zone = zone(req.param("zoneId"));
		if (zone.members.contains(number)) {
			return StubServer.fail("1002", "您已经加入该圈子");
		}
		zone.members.add(number);
		return StubServer.ok("加入成功", null);
	}

	/** A zone and its members' portraits. */
	private Object oneZone(StubServer.Req req) {
		String number = StubServer.needUser(req);
		Zone zone = zone(req.param("zoneId"));
		List<Object> members = new ArrayList<Object>();
		for (String member : zone.members) {
			members.add(Collections.singletonMap("portrait", user(member, "portrait")));
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalpage", "1");
		extra.put("data", zoneRow(zone, number));
		extra.put("member", members);
		return StubServer.ok("", extra);
	}

	private Object setZoneInfo(StubServer.Req req) {
		String number = StubServer.needUser(req);
		Zone zone = zone(req.param("zoneId"));
		own(zone.creator, number, "只有圈主可以修改圈子");
		if (req.param("zoneName").trim().isEmpty()) {
			return StubServer.fail("1001", "圈子名称不能为空");
		}
		zone.name = req.param("zoneName").trim();
		zone.description = req.param("description");
		zone.img = req.param("img");
		return StubServer.ok("修改成功", null);
	}

	// ---- articles

	private Map<String, Object> articleRow(String id, Article article, String memberId, String title, String content,
			String createTime) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", id);
		row.put("articleId", article.id);
		row.put("portrait", user(memberId, "portrait"));
		row.put("nickName", user(memberId, "nickName"));
		row.put("title", title);
		row.put("content", content);
		row.put("createTime", createTime);
		row.put("zanCount", String.valueOf(article.zans.size()));
		row.put("pingCount", String.valueOf(commentCount(article)));
		return row;
	}

	private Map<String, Object> articleRow(Article a) {
		return articleRow(a.id, a, a.memberId, a.title, a.content, a.createTime);
	}

	/** A zone's articles: type "2" most liked and commented first, else newest; keyword in title or content. */
	private Object articleList(StubServer.Req req) {
		String zoneId = req.param("zoneId");
		String keyword = req.param("keyword");
		List<Article> found = new ArrayList<Article>();
		for (Article a : newestFirst(articles.values())) {
			if (a.zoneId.equals(zoneId) && (a.title.contains(keyword) || a.content.contains(keyword))) {
				found.add(a);
			}
		}
		if (req.param("type").equals("2")) {
			Collections.sort(found, new Comparator<Article>() {
				public int compare(Article a, Article b) {
					return b.zans.size() + commentCount(b) - a.zans.size() - commentCount(a);
				}
			});
		}
		List<Object> rows = new ArrayList<Object>();
		for (Article a : found) {
			rows.add(articleRow(a));
		}
		return StubServer.ok("", page(rows, req.intParam("page", 1), PAGE, "totalPage"));
	}

	/** type "1": the user's articles; "2": the user's comments, each with its article's title. */
	private Object myArticles(StubServer.Req req) {
		String number = StubServer.needUser(req);
		List<Object> rows = new ArrayList<Object>();
		if (req.param("type").equals("1")) {
			for (Article a : newestFirst(articles.values())) {
				if (a.memberId.equals(number)) {
					rows.add(articleRow(a));
				}
			}
		} else {
			for (Comment c : newestFirst(comments.values())) {
				if (c.memberId.equals(number)) {
					Article a = articles.get(c.articleId);
					rows.add(articleRow(c.id, a, number, a.title, c.content, c.createTime));
				}
			}
		}
		return StubServer.ok("", page(rows, req.intParam("page", 1), PAGE, "totalPage"));
	}

	private Object publishArticle(StubServer.Req req) {
		String number = StubServer.needUser(req);
		Zone zone = zone(req.param("zoneId"));
		if (!zone.members.contains(number)) {
			return StubServer.fail("1003", "请先加入该圈子");
		}
		if (req.param("title").trim().isEmpty() || req.param("content").trim().isEmpty()) {
			return StubServer.fail("1001", "标题和内容不能为空");
		}
		Article a = new Article();
		a.id = newId();
		a.zoneId = zone.id;
		a.memberId = number;
		a.title = req.param("title").trim();
		a.content = req.param("content").trim();
		a.images = split(req.param("img"));
		a.createTime = now();
		articles.put(a.id, a);
		return StubServer.ok("发布成功", null);
	}

	/** The article (head) and a page of its comments, each with its first sub-replies. */
	private Object articleDetail(StubServer.Req req) {
		String number = req.user();
		Article a = article(req.param("articleId"));
		Map<String, Object> head = articleRow(a);
		head.put("memberId", a.memberId);
		head.put("isZan", a.zans.contains(number) ? "1" : "0");
		head.put("images", a.images);
		List<Object> rows = new ArrayList<Object>();
		for (Comment c : comments.values()) {
			if (c.articleId.equals(a.id) && c.parentId.isEmpty()) {
				Map<String, Object> row = commentRow(c);
				row.put("floor", c.floor);
				row.put("images", c.images);
				row.put("subReply", subPage(c.id, 1, SUB_PAGE));
				rows.add(row);
			}
		}
		Map<String, Object> extra = page(rows, req.intParam("page", 1), PAGE, "totalpage");
		extra.put("head", head);
		return StubServer.ok("", extra);
	}

	private Object zan(StubServer.Req req) {
		String number = StubServer.needUser(req);
		Article a = article(req.param("articleId"));
		if (!a.zans.add(number)) {
			return StubServer.fail("1002", "您已经赞过了");
		}
		return StubServer.ok("赞成功", null);
	}

	private Object deleteArticle(StubServer.Req req) {
		String number = StubServer.needUser(req);
		Article a = article(req.param("articleId"));
		own(a.memberId, number, "只能删除自己的帖子");
		articles.remove(a.id);
		for (Comment c : new ArrayList<Comment>(comments.values())) {
			if (c.articleId.equals(a.id)) {
				removeComment(c);
			}
		}
		return StubServer.ok("删除成功", null);
	}

	// ---- comments

	private Map<String, Object> commentRow(Comment c) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", c.id);
		row.put("memberId", c.memberId);
		row.put("portrait", user(c.memberId, "portrait"));
		row.put("nickName", user(c.memberId, "nickName"));
		row.put("content", c.content);
		row.put("createTime", c.createTime);
		return row;
	}

	/** Sub-replies of a comment, oldest first: {tpage, data}. */
	private Map<String, Object> subPage(String parentId, int page, int size) {
		List<Object> rows = new ArrayList<Object>();
		for (Comment c : comments.values()) {
			if (c.parentId.equals(parentId)) {
				rows.add(commentRow(c));
			}
		}
		return page(rows, page, size, "tpage");
	}

	/**
	 * A comment on an article (parentId "") or a reply to a comment; the article's author, and
	 * for a reply the comment's author, get it in their messages unless they wrote it.
	 */
	private Object publishComment(StubServer.Req req) {
		String number = StubServer.needUser(req);
		Article a = article(req.param("zoneArticleId"));
		if (req.param("content").trim().isEmpty()) {
			return StubServer.fail("1001", "内容不能为空");
		}
		Comment c = new Comment();
		c.id = newId();
		c.articleId = a.id;
		c.memberId = number;
		c.content = req.param("content").trim();
		c.images = split(req.param("images"));
		c.parentId = req.param("parentId");
		c.createTime = now();
		Comment parent = c.parentId.isEmpty() ? null : comments.get(c.parentId);
		if (!c.parentId.isEmpty() && parent == null) {
			return StubServer.fail("1001", "评论不存在");
		}
		if (parent == null) {
			int floor = 1;
			for (Comment other : comments.values()) {
				floor += other.articleId.equals(a.id) && other.parentId.isEmpty() ? 1 : 0;
			}
			c.floor = String.valueOf(floor + 1);
		}
		comments.put(c.id, c);
		Set<String> told = new HashSet<String>();
		told.add(number);
		for (String to : parent == null ? Collections.singletonList(a.memberId) : Arrays.asList(a.memberId, parent.memberId)) {
			if (told.add(to)) {
				Message message = new Message();
				message.to = to;
				message.commentId = c.id;
				messages.add(message);
			}
		}
		return StubServer.ok("评论成功", null);
	}

	private Object subReplies(StubServer.Req req) {
		return StubServer.ok("", subPage(req.param("parentId"), req.intParam("page", 1), req.intParam("len", SUB_PAGE)));
	}

	private void removeComment(Comment c) {
		comments.remove(c.id);
		for (Message message : new ArrayList<Message>(messages)) {
			if (message.commentId.equals(c.id)) {
				messages.remove(message);
			}
		}
		for (Comment sub : new ArrayList<Comment>(comments.values())) {
			if (sub.parentId.equals(c.id)) {
				removeComment(sub);
			}
		}
	}

	private Object deleteComment(StubServer.Req req) {
		String number = StubServer.needUser(req);
		Comment c = comments.get(req.param("commentId"));
		if (c == null) {
			return StubServer.fail("1001", "评论不存在");
		}
		own(c.memberId, number, "只能删除自己的评论");
		removeComment(c);
		return StubServer.ok("删除成功", null);
	}

	// ---- messages

	private Object messageList(StubServer.Req req) {
		String number = StubServer.needUser(req);
		List<Object> rows = new ArrayList<Object>();
		for (Message message : newestFirst(messages)) {
			if (message.to.equals(number)) {
				Comment c = comments.get(message.commentId);
				Map<String, Object> row = commentRow(c);
				row.put("articleId", c.articleId);
				row.put("title", articles.get(c.articleId).title);
				row.put("status", message.status);
				rows.add(row);
			}
		}
		return StubServer.ok("", page(rows, req.intParam("page", 1), PAGE, "totalpage"));
	}

	private Object readMessage(StubServer.Req req) {
		String number = StubServer.needUser(req);
		for (Message message : messages) {
			if (message.to.equals(number) && message.commentId.equals(req.param("commentId"))) {
				message.status = "2";
			}
		}
		return StubServer.ok("", null);
	}
}
