package com.melvovik.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The calls of the app's Yunmiao area: cloud letters and postcards written on a paper from
 * data.json, sent (type 4 letter, 3 postcard) or saved (2 letter, 1 postcard); a letter grows by
 * pages (continue), a postcard has one. Pages are praised once per user and reviewed. The review
 * calls also serve the confessions of the Biaobai area, whose letters keep their messages.
 */
public class YunmiaoArea implements StubServer.Area {
	/** parentId -> item: the fields write_output took, memberId, time, pages (letterIds in order) */
	public final Map<String, Map<String, Object>> items = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
	/** letterId -> page: parentId, content, img, time, favs (numbers), reviews */
	public final Map<String, Map<String, Object>> pages = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
	/** papers by letterPaperId, from data.json: sort 1 system, 2 private, 3 online; type 1 letter, 2 postcard */
	public final Map<String, JsonObject> papers = new LinkedHashMap<String, JsonObject>();
	/** ids of their own range, apart from the confessions that share the review calls */
	private int nextId = 30000;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		for (JsonElement e : server.data.getAsJsonArray("papers")) {
			JsonObject paper = e.getAsJsonObject();
			papers.put(paper.get("letterPaperId").getAsString(), paper);
			StartArea.picture(server, paper.get("thumb").getAsString());
		}
		server.route("/controllers/cloudLetter/getcloudpaper.php", this::papers);
		server.route("/controllers/cloudLetter/write_output.php", this::write);
		server.route("/controllers/cloudLetter/mobile/cloud_miao.php", this::list);
		server.route("/controllers/cloudLetter/mobile/getmyrefavha.php", this::mine);
		server.route("/controllers/cloudLetter/mobile/cloudMiDetail.php", this::detail);
		server.route("/controllers/cloudLetter/mobile/postcardDetail.php", this::postcard);
		server.route("/controllers/cloudLetter/write_favorha.php", this::praise);
		server.route("/controllers/cloudLetter/cloud_review.php", this::review);
		server.route("/controllers/cloudLetter/getreviewbyleterid.php", this::reviews);
		server.route("/controllers/cloudLetter/cloud_remove.php", req -> {
			StubServer.needUser(req);
			return remove(req, page(req.param("letterId")).get("parentId"));
		});
		server.route("/controllers/cloudLetter/cloud_removeparent.php", req -> remove(req, req.param("parentId")));
	}

	/** A page of a list as the screens read it: data and totalpage; an empty list is refused. */
	private static Map<String, Object> paged(List<?> all, int page, int len, String empty) {
		if (all.isEmpty()) {
			throw new StubServer.Fail("300", empty);
		}
		int from = Math.min((Math.max(1, page) - 1) * len, all.size());
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalpage", (all.size() + len - 1) / len);
		extra.put("data", all.subList(from, Math.min(from + len, all.size())));
		return extra;
	}

	private Object papers(StubServer.Req req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject p : papers.values()) {
			if (p.get("sort").getAsInt() == req.intParam("sort", 1) && p.get("type").getAsInt() == req.intParam("type", 1)) {
				found.add(p);
			}
		}
		Map<String, Object> extra = paged(found, req.intParam("page", 1), 12, "暂无信纸");
		Map<String, Object> reply = StubServer.ok("", extra);
		reply.put("totalpage", String.valueOf(extra.remove("totalpage")));
		return reply;
	}

	/** A new letter or postcard on a paper, or (parentid given) a further page of the writer's letter. */
	@SuppressWarnings("unchecked")
	private Object write(StubServer.Req req) {
		String number = StubServer.needUser(req);
		if (req.param("content").trim().isEmpty()) {
			throw new StubServer.Fail("300", "请填写内容");
		}
		Map<String, Object> item;
		synchronized (items) {
			if (req.param("parentid").length() > 0) {
				item = item(req.param("parentid"));
				if (!number.equals(item.get("memberId"))) {
					throw new StubServer.Fail("300", "只能续写自己的信");
				}
			} else {
				String type = req.param("type");
				if (!papers.containsKey(req.param("lid")) || !type.matches("[1-4]")) {
					throw new StubServer.Fail("300", "请选择信纸");
				}
				if (("2".equals(type) || "4".equals(type)) && (req.param("title").trim().isEmpty() || req.param("img").isEmpty())) {
					throw new StubServer.Fail("300", "请填写标题并添加图片");
				}
				item = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "lid", "type", "title", "object", "anonymousFlag", "email" }) {
					item.put(key, req.param(key));
				}
				item.put("memberId", number);
				item.put("time", now());
				item.put("pages", new ArrayList<String>());
				item.put("parentId", String.valueOf(nextId++));
				items.put((String) item.get("parentId"), item);
			}
			Map<String, Object> page = new LinkedHashMap<String, Object>();
			page.put("letterId", String.valueOf(nextId++));
			page.put("parentId", item.get("parentId"));
			page.put("content", req.param("content"));
			page.put("img", req.param("img"));
			page.put("time", now());
			page.put("favs", Collections.synchronizedSet(new LinkedHashSet<String>()));
			page.put("reviews", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
			pages.put((String) page.get("letterId"), page);
			((List<String>) item.get("pages")).add((String) page.get("letterId"));
		}
		String type = (String) item.get("type");
		return StubServer.ok(req.param("parentid").length() > 0 ? "续写成功" : "2".equals(type) || "1".equals(type) ? "保存成功" : "投递成功",
				new LinkedHashMap<String, Object>());
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String shown(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000L));
	}

	private Map<String, Object> item(String parentId) {
		Map<String, Object> item = items.get(parentId);
		if (item == null) {
			throw new StubServer.Fail("9003", "该云喵已被作者删除");
		}
		return item;
	}

	private Map<String, Object> page(String letterId) {
		Map<String, Object> page = pages.get(letterId);
		if (page == null) {
			throw new StubServer.Fail("9003", "该云喵已被作者删除");
		}
		return page;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> pagesOf(Map<String, Object> item) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String id : (List<String>) item.get("pages")) {
			list.add(pages.get(id));
		}
		return list;
	}

	private static boolean sent(Map<String, Object> item) {
		return "4".equals(item.get("type")) || "3".equals(item.get("type"));
	}

	@SuppressWarnings("unchecked")
	private int praises(Map<String, Object> item) {
		int n = 0;
		for (Map<String, Object> page : pagesOf(item)) {
			n += ((Set<String>) page.get("favs")).size();
		}
		return n;
	}

	/** An item as the lists show it: its first page, its writer and paper. */
	private Map<String, Object> row(Map<String, Object> item) {
		Map<String, Object> first = pagesOf(item).get(0);
		Map<String, Object> user = server.users.get(item.get("memberId"));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("letterId", first.get("letterId"));
		for (String key : new String[] { "parentId", "memberId", "type", "anonymousFlag", "title" }) {
			row.put(key, item.get(key));
		}
		row.put("nickName", user.get("nickName"));
		row.put("portrait", user.get("portrait") == null ? "" : user.get("portrait"));
		row.put("content", first.get("content"));
		row.put("time", shown((String) item.get("time")));
		row.put("img", first.get("img"));
		row.put("thumb", papers.get(item.get("lid")).get("thumb").getAsString());
		List<String> size = new ArrayList<String>();
		byte[] picture = server.uploads.get(first.get("img"));
		try {
			BufferedImage image = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
			if (image != null) {
				size.add(image.getWidth() + "a" + image.getHeight());
			}
		} catch (java.io.IOException e) {
			// not a picture: the list gives it the plain slot
		}
		row.put("picturesize", size);
		return row;
	}

	/**
	 * sort 3: the user's sent items, 4: the user's saved ones; else everyone's sent items, only
	 * those of the object when one is given, with the keyword in the title or a page. meaning 2
	 * puts the most praised first; the newest come first otherwise.
	 */
	@SuppressWarnings("unchecked")
	private Object list(StubServer.Req req) {
		int sort = req.intParam("sort", 0);
		String number = sort == 3 || sort == 4 ? StubServer.needUser(req) : null;
		String keyword = req.param("keyword").trim();
		int object = req.intParam("object", 0);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (items) {
			for (Map<String, Object> item : items.values()) {
				if (number != null ? !number.equals(item.get("memberId")) || sent(item) != (sort == 3)
						: !sent(item) || (object > 0 && !String.valueOf(object).equals(item.get("object")))) {
					continue;
				}
				String text = (String) item.get("title");
				for (Map<String, Object> page : pagesOf(item)) {
					text += " " + page.get("content");
				}
				if (text.contains(keyword)) {
					found.add(0, item);
				}
			}
		}
		if (req.intParam("meaning", 1) == 2) {
			Collections.sort(found, (x, y) -> praises(y) - praises(x));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : found) {
			rows.add(row(item));
		}
		return StubServer.ok("", paged(rows, req.intParam("page", 1), 10, keyword.isEmpty() ? "暂无云喵" : "没有找到相关的云喵"));
	}

	/** The items the user reviewed (sort 1) or praised (sort 2), newest first. */
	@SuppressWarnings("unchecked")
	private Object mine(StubServer.Req req) {
		String number = StubServer.needUser(req);
		boolean reviewed = req.intParam("sort", 1) == 1;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		synchronized (items) {
			for (Map<String, Object> item : items.values()) {
				boolean mine = false;
				for (Map<String, Object> page : pagesOf(item)) {
					if (reviewed) {
						for (Map<String, Object> r : new ArrayList<Map<String, Object>>((List<Map<String, Object>>) page.get("reviews"))) {
							mine |= number.equals(r.get("number"));
						}
					} else {
						mine |= ((Set<String>) page.get("favs")).contains(number);
					}
				}
				if (mine) {
					rows.add(0, row(item));
				}
			}
		}
		return StubServer.ok("", paged(rows, req.intParam("page", 1), 10, reviewed ? "还没有评论过云喵" : "还没有赞过云喵"));
	}

	/** A letter with its pages: counts, and whether the viewer praised each. */
	@SuppressWarnings("unchecked")
	private Object detail(StubServer.Req req) {
		Map<String, Object> item = item(req.param("id"));
		Map<String, Object> user = server.users.get(item.get("memberId"));
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "parentId", "memberId", "type", "anonymousFlag", "title" }) {
			extra.put(key, item.get(key));
		}
		extra.put("nickName", user.get("nickName"));
		extra.put("portrait", user.get("portrait") == null ? "" : user.get("portrait"));
		JsonObject paper = papers.get(item.get("lid"));
		extra.put("papercolour", paper.get("colour").getAsString());
		extra.put("paperthumb", paper.get("thumb").getAsString());
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> page : pagesOf(item)) {
			Map<String, Object> d = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "letterId", "content", "time", "img" }) {
				d.put(key, page.get(key));
			}
			d.put("fcount", String.valueOf(((Set<String>) page.get("favs")).size()));
			d.put("rcount", String.valueOf(((List<?>) page.get("reviews")).size()));
			d.put("isZan", ((Set<String>) page.get("favs")).contains(req.user()) ? "1" : "0");
			data.add(d);
		}
		extra.put("data", data);
		return StubServer.ok("", extra);
	}

	/** A postcard by its page id; an anonymous one hides its writer. */
	@SuppressWarnings("unchecked")
	private Object postcard(StubServer.Req req) {
		Map<String, Object> page = page(req.param("id"));
		Map<String, Object> item = item((String) page.get("parentId"));
		Map<String, Object> user = server.users.get(item.get("memberId"));
		boolean anonymous = "1".equals(item.get("anonymousFlag"));
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("memberId", item.get("memberId"));
		extra.put("parentId", item.get("parentId"));
		extra.put("title", item.get("title"));
		extra.put("content", page.get("content"));
		extra.put("nickName", anonymous ? "匿名用户" : user.get("nickName"));
		extra.put("portrait", anonymous || user.get("portrait") == null ? "" : user.get("portrait"));
		extra.put("paper", papers.get(item.get("lid")).get("thumb").getAsString());
		extra.put("fcount", String.valueOf(((Set<String>) page.get("favs")).size()));
		extra.put("rcount", String.valueOf(((List<?>) page.get("reviews")).size()));
		return StubServer.ok("", extra);
	}

	/** Praises a page, once per user. */
	@SuppressWarnings("unchecked")
	private Object praise(StubServer.Req req) {
		String number = StubServer.needUser(req);
		if (!((Set<String>) page(req.param("letterId")).get("favs")).add(number)) {
			throw new StubServer.Fail("300", "您已经赞过了");
		}
		return StubServer.ok("点赞成功", null);
	}

	/** The reviews of a cloud letter's page, or the messages of a confession. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> reviewsOf(String letterId) {
		Map<String, Object> page = pages.get(letterId);
		if (page != null) {
			return (List<Map<String, Object>>) page.get("reviews");
		}
		Map<String, Object> letter = server.area(BiaobaiArea.class).letters.get(letterId);
		if (letter == null) {
			throw new StubServer.Fail("9003", "该信已被删除");
		}
		return (List<Map<String, Object>>) letter.get("messages");
	}

	/** A review (rcontent) of a page or a confession (letterId). */
	private Object review(StubServer.Req req) {
		String number = StubServer.needUser(req);
		List<Map<String, Object>> reviews = reviewsOf(req.param("letterId"));
		if (req.param("rcontent").trim().isEmpty()) {
			throw new StubServer.Fail("300", "请输入内容");
		}
		Map<String, Object> user = server.users.get(number);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("number", number);
		r.put("nickName", user.get("nickName"));
		r.put("portrait", user.get("portrait") == null ? "" : user.get("portrait"));
		r.put("content", req.param("rcontent"));
		r.put("time", now());
		reviews.add(r);
		return StubServer.ok("评论成功", null);
	}

	/** A page of the reviews, newest first, their times as shown (pages from 1; 0 is the first too). */
	private Object reviews(StubServer.Req req) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		synchronized (reviewsOf(req.param("letterId"))) {
			for (Map<String, Object> r : reviewsOf(req.param("letterId"))) {
				Map<String, Object> shown = new LinkedHashMap<String, Object>(r);
				shown.put("time", shown((String) r.get("time")));
				all.add(0, shown);
			}
		}
		if (all.isEmpty()) {
			throw new StubServer.Fail("300", "暂无评论");
		}
		int len = Math.max(1, req.intParam("len", 10));
		int page = Math.max(1, req.intParam("page", 1));
		int from = Math.min((page - 1) * len, all.size());
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalPage", (all.size() + len - 1) / len);
		extra.put("currentPage", String.valueOf(page));
		extra.put("totalNum", String.valueOf(all.size()));
		extra.put("perNum", String.valueOf(len));
		extra.put("data", all.subList(from, Math.min(from + len, all.size())));
		return StubServer.ok("", extra);
	}

	/** Removes a writer's own letter or postcard with all its pages. */
	private Object remove(StubServer.Req req, Object parentId) {
		String number = StubServer.needUser(req);
		Map<String, Object> item = item(String.valueOf(parentId));
		if (!number.equals(item.get("memberId"))) {
			throw new StubServer.Fail("300", "只能删除自己的云喵");
		}
		synchronized (items) {
			for (Map<String, Object> page : pagesOf(item)) {
				pages.remove(page.get("letterId"));
			}
			items.remove(parentId);
		}
		return StubServer.ok("删除成功", null);
	}
}
