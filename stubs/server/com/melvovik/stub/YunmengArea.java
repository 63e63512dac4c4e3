package com.melvovik.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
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
 * The calls of the app's Yunmeng area: dreams written with pictures, listed newest, hot, one's
 * own, the ones one reviewed, praised or stamped; their detail, reviews, praise and stamp, removal
 * by the author. Dream interpretation entries (data.json "dreams") are listed by type, searched by
 * keyword and shown one by one.
 */
public class YunmengArea implements StubServer.Area {
	/** dreams by id: somniationId, number, name, dream, img, picturesize, time (Unix seconds) */
	public final Map<String, Map<String, Object>> dreams = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
	/** reviews, oldest first: id (the dream), number, content, time */
	public final List<Map<String, Object>> reviews = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	/** praises (type "1") and stamps (type "2"), oldest first: id, number, type */
	public final List<Map<String, Object>> comms = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	private static final int LEN = 10;
	private int nextId = 1;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route("/controllers/somniation/mobile/somniation.php", this::somniation);
		server.route("/controllers/somniation/writeSomniation.php", this::write);
		server.route("/controllers/somniation/mobile/getonesomniationdetail.php", this::detail);
		server.route("/controllers/somniation/mobile/getonesomniationreview.php", this::reviewList);
		server.route("/controllers/somniation/reviewSomniation.php", this::review);
		server.route("/controllers/somniation/mobile/somniationComm.php", this::comm);
		server.route("/controllers/somniation/removemySomniation.php", this::remove);
		server.route("/controllers/somniation/mobile/getMyReviewlist.php", this::myReviewed);
		server.route("/controllers/somniation/mobile/getMyZanCaiList.php", this::myComms);
		server.route("/controllers/somniation/mobile/unbindSomtype.php", this::entriesOfType);
		server.route("/controllers/somniation/searchUnbindSom.php", this::search);
		server.route("/controllers/somniation/mobile/unbindSomDetail.php", this::entry);
	}

	private Map<String, Object> dream(String id) {
		Map<String, Object> d = dreams.get(id);
		if (d == null) {
			throw new StubServer.Fail("300", "该梦不存在");
		}
		return d;
	}

	private int count(List<Map<String, Object>> records, String id, String type) {
		int n = 0;
		synchronized (records) {
			for (Map<String, Object> r : records) {
				if (r.get("id").equals(id) && (type == null || type.equals(r.get("type")))) {
					n++;
				}
			}
		}
		return n;
	}

	private Object user(String number, String key) {
		Map<String, Object> user = server.users.get(number);
		Object value = user == null ? null : user.get(key);
		return value == null ? "" : value;
	}

	/** A dream as the lists show it, with its author's name and portrait as they are now. */
	private Map<String, Object> item(Map<String, Object> d) {
		Map<String, Object> item = new LinkedHashMap<String, Object>(d);
		item.put("nickName", user((String) d.get("number"), "nickName"));
		item.put("portrait", user((String) d.get("number"), "portrait"));
		return item;
	}

	/** A page of dreams (pages of ten, from 1) as YunmengSomniationExtradata. */
	private static Object page(List<Map<String, Object>> found, int page) {
		int from = Math.min((Math.max(1, page) - 1) * LEN, found.size());
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalpage", (found.size() + LEN - 1) / LEN);
		extra.put("data", found.subList(from, Math.min(from + LEN, found.size())));
		return StubServer.ok("", extra);
	}

	/** sort 1 newest, 2 hot (praises and reviews, then newest), 3 the user's own; keyword in name or dream. */
	private Object somniation(StubServer.Req req) {
		int sort = req.intParam("sort", 1);
		String own = sort == 3 ? StubServer.needUser(req) : null;
		String keyword = req.param("keyword");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (dreams) {
			for (Map<String, Object> d : dreams.values()) {
				if ((own == null || own.equals(d.get("number"))) && (d.get("name") + " " + d.get("dream")).contains(keyword)) {
					found.add(0, item(d));
				}
			}
		}
		if (sort == 2) {
			final Map<Object, Integer> heat = new LinkedHashMap<Object, Integer>();
			for (Map<String, Object> d : found) {
				String id = (String) d.get("somniationId");
				heat.put(id, count(comms, id, "1") + count(reviews, id, null));
			}
			Collections.sort(found, (a, b) -> heat.get(b.get("somniationId")) - heat.get(a.get("somniationId")));
		}
		return page(found, req.intParam("page", 1));
	}

	private Object write(StubServer.Req req) throws IOException {
		String number = StubServer.needUser(req);
		if (req.param("name").trim().isEmpty() || req.param("dream").trim().isEmpty() || req.param("img").isEmpty()) {
			throw new StubServer.Fail("300", "请填写梦的名字、内容并上传图片");
		}
		List<String> img = new ArrayList<String>();
		List<String> sizes = new ArrayList<String>();
		for (String name : req.param("img").split(",")) {
			byte[] bytes = server.uploads.get(name);
			if (bytes == null) {
				throw new StubServer.Fail("300", "图片不存在，请重新上传");
			}
			img.add(name);
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
			if (image != null) {
				sizes.add(image.getWidth() + "a" + image.getHeight());
			}
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		synchronized (dreams) {
			d.put("somniationId", String.valueOf(nextId++));
			d.put("number", number);
			d.put("name", req.param("name"));
			d.put("dream", req.param("dream"));
			d.put("img", img);
			d.put("picturesize", sizes);
			d.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			dreams.put((String) d.get("somniationId"), d);
		}
		return StubServer.ok("发表成功", null);
	}

	/** The dream with its counts and whether this user praised it; the time as the screen shows it. */
	private Object detail(StubServer.Req req) {
		Map<String, Object> d = dream(req.param("id"));
		String id = (String) d.get("somniationId");
		Map<String, Object> extra = item(d);
		extra.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong((String) d.get("time")) * 1000)));
		extra.put("zanCount", String.valueOf(count(comms, id, "1")));
		extra.put("review", String.valueOf(count(reviews, id, null)));
		extra.put("isZan", req.user() != null && mine(req.user(), id, "1") ? "1" : "0");
		return StubServer.ok("", extra);
	}

	private boolean mine(String number, String id, String type) {
		synchronized (comms) {
			for (Map<String, Object> c : comms) {
				if (c.get("number").equals(number) && c.get("id").equals(id) && c.get("type").equals(type)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A page of a dream's reviews, newest first, with the reviewers' names and portraits. */
	private Object reviewList(StubServer.Req req) {
		String id = (String) dream(req.param("id")).get("somniationId");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (reviews) {
			for (Map<String, Object> r : reviews) {
				if (r.get("id").equals(id)) {
					Map<String, Object> item = new LinkedHashMap<String, Object>(r);
					item.put("nickName", user((String) r.get("number"), "nickName"));
					item.put("portrait", user((String) r.get("number"), "portrait"));
					found.add(0, item);
				}
			}
		}
		int from = Math.min((Math.max(1, req.intParam("page", 1)) - 1) * LEN, found.size());
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalPage", (found.size() + LEN - 1) / LEN);
		extra.put("data", found.subList(from, Math.min(from + LEN, found.size())));
		return StubServer.ok("", extra);
	}

	private Object review(StubServer.Req req) {
		String number = StubServer.needUser(req);
		String id = (String) dream(req.param("id")).get("somniationId");
		if (req.param("content").trim().isEmpty()) {
			throw new StubServer.Fail("300", "请输入评论内容");
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("id", id);
		r.put("number", number);
		r.put("content", req.param("content"));
		r.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		reviews.add(r);
		return StubServer.ok("评论成功", null);
	}

	/** Praise (type 1) or stamp (type 2), each once per user and dream. */
	private Object comm(StubServer.Req req) {
		String number = StubServer.needUser(req);
		String id = (String) dream(req.param("id")).get("somniationId");
		String type = req.param("type");
		if (!type.equals("1") && !type.equals("2")) {
			throw new StubServer.Fail("300", "参数错误");
		}
		String word = type.equals("1") ? "赞" : "踩";
		synchronized (comms) {
			if (mine(number, id, type)) {
				throw new StubServer.Fail("300", "您已经" + word + "过了");
			}
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("id", id);
			c.put("number", number);
			c.put("type", type);
			comms.add(c);
		}
		return StubServer.ok(word + "成功", null);
	}

	/** The author removes a dream, and with it its reviews, praises and stamps. */
	private Object remove(StubServer.Req req) {
		String number = StubServer.needUser(req);
		final String id = (String) dream(req.param("id")).get("somniationId");
		if (!number.equals(dreams.get(id).get("number"))) {
			throw new StubServer.Fail("300", "只能删除自己的梦");
		}
		dreams.remove(id);
		synchronized (reviews) {
			reviews.removeIf(r -> r.get("id").equals(id));
		}
		synchronized (comms) {
			comms.removeIf(c -> c.get("id").equals(id));
		}
		return StubServer.ok("删除成功", null);
	}

	/** The dreams of the records the user made, the latest first, each dream once. */
	private Object myDreams(StubServer.Req req, List<Map<String, Object>> records, String type) {
		String number = StubServer.needUser(req);
		Set<String> ids = new LinkedHashSet<String>();
		synchronized (records) {
			for (int i = records.size() - 1; i >= 0; i--) {
				Map<String, Object> r = records.get(i);
				if (r.get("number").equals(number) && (type == null || type.equals(r.get("type")))) {
					ids.add((String) r.get("id"));
				}
			}
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (String id : ids) {
			Map<String, Object> d = dreams.get(id);
			if (d != null) {
				found.add(item(d));
			}
		}
		return page(found, req.intParam("page", 1));
	}

	private Object myReviewed(StubServer.Req req) {
		return myDreams(req, reviews, null);
	}

	private Object myComms(StubServer.Req req) {
		return myDreams(req, comms, req.param("type"));
	}

	/** Interpretation entries, from data.json "dreams": unbindSomId, typeId, unbindSomTitle, content. */
	private List<Map<String, Object>> entries(String typeId, String key) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (JsonElement e : server.data.getAsJsonArray("dreams")) {
			JsonObject o = e.getAsJsonObject();
			String title = o.get("unbindSomTitle").getAsString();
			if ((typeId == null || typeId.equals(o.get("typeId").getAsString()))
					&& (key == null || (title + " " + o.get("content").getAsString()).contains(key))) {
				Map<String, Object> entry = new LinkedHashMap<String, Object>();
				entry.put("unbindSomId", o.get("unbindSomId").getAsString());
				entry.put("unbindSomTitle", title);
				entry.put("content", o.get("content").getAsString());
				found.add(entry);
			}
		}
		return found;
	}

	private Object entriesOfType(StubServer.Req req) {
		return StubServer.ok("", titles(entries(req.param("id"), null)));
	}

	private static List<Map<String, Object>> titles(List<Map<String, Object>> entries) {
		for (Map<String, Object> entry : entries) {
			entry.remove("content");
		}
		return entries;
	}

	/** Entries whose title or text holds the key, from the offset begin. */
	private Object search(StubServer.Req req) {
		List<Map<String, Object>> found = titles(entries(null, req.param("key")));
		int begin = Math.min(Math.max(0, req.intParam("begin", 0)), found.size());
		return StubServer.ok("", found.subList(begin, found.size()));
	}

	private Object entry(StubServer.Req req) {
		for (Map<String, Object> entry : entries(null, null)) {
			if (entry.get("unbindSomId").equals(req.param("id"))) {
				entry.remove("unbindSomId");
				return StubServer.ok("", entry);
			}
		}
		throw new StubServer.Fail("300", "该解梦不存在");
	}
}
