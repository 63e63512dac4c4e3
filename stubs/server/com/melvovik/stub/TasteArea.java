package com.melvovik.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The calls of the app's Taste area: travel journeys published with their days and photos
 * (pictures uploaded first through uploadify), listed, sifted and searched, their detail, likes
 * and reviews of a journey and of a photo, removal by the author.
 */
public class TasteArea implements StubServer.Area {
	/** A published journey: what travelpostPublish took, its author, days, likes and reviews. */
	public static class Journey {
		public String id, memberId, title, period, sort, strategy, cover, template;
		public String[] flow;
		public long time;
		public final List<Day> days = new ArrayList<Day>();
		public final Set<String> likes = new HashSet<String>();
		public final List<Map<String, Object>> reviews = new ArrayList<Map<String, Object>>();
	}

	public static class Day {
		public String date, place;
		public final List<Photo> photos = new ArrayList<Photo>();
	}

	public static class Photo {
		public String id, image, content, cover;
		public final Set<String> zans = new HashSet<String>();
		public final List<Map<String, Object>> reviews = new ArrayList<Map<String, Object>>();
	}

	/** journeys by id, oldest first */
	public final Map<String, Journey> journeys = Collections.synchronizedMap(new LinkedHashMap<String, Journey>());
	private static final int LEN = 10;
	private int nextId = 1;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		String m = "/controllers/tasteScenery/mobile/";
		server.route(m + "travel.php", req -> list(req));
		server.route(m + "travelPublish.php", req -> mine(req));
		server.route("/controllers/tasteScenery/tasteScenerynew.php", req -> {
			publish(StubServer.needUser(req), req.params);
			return StubServer.ok("发表成功", null);
		});
		server.route(m + "travelDetail.php", req -> detail(req));
		server.route(m + "travelComment.php", req -> {
			like(journey(req.param("id")).likes, StubServer.needUser(req));
			return StubServer.ok("赞成功", null);
		});
		server.route(m + "travelReview.php", req -> review(journey(req.param("id")).reviews, req));
		server.route(m + "travelReviewOne.php", req -> reviews(journey(req.param("id")).reviews, req));
		server.route(m + "travelImageZan.php", req -> {
			like(photo(req.param("id")).zans, StubServer.needUser(req));
			return StubServer.ok("赞成功", null);
		});
		server.route(m + "travelImageReview.php", req -> review(photo(req.param("id")).reviews, req));
		server.route(m + "travelImageReviewOne.php", req -> reviews(photo(req.param("id")).reviews, req));
		server.route("/controllers/tasteScenery/removeTasteScenery.php", req -> {
			String number = StubServer.needUser(req);
			Journey j = journey(req.param("id"));
			if (!j.memberId.equals(number)) {
				throw new StubServer.Fail("300", "只能删除自己的游记");
			}
			journeys.remove(j.id);
			return StubServer.ok("删除成功", null);
		});
	}

	/**
	 * Stores a journey as travelpostPublish sends it: pictureList is the days as JSON, each with its
	 * date, place and lists of photos (image = uploaded name, content, cover).
	 */
	public Journey publish(String number, Map<String, String> p) {
		Journey j = new Journey();
		j.memberId = number;
		j.title = value(p, "title");
		j.period = value(p, "period");
		j.sort = value(p, "sort");
		j.strategy = value(p, "tourismStrategy");
		j.cover = value(p, "coverPicture");
		j.template = value(p, "template");
		j.flow = value(p, "flowPicture").split(",");
		if (j.title.trim().isEmpty() || !j.period.contains(":")) {
			throw new StubServer.Fail("300", "请填写标题和时间");
		}
		if (!server.uploads.containsKey(j.cover) || j.flow.length != 2 || !server.uploads.containsKey(j.flow[0])
				|| !server.uploads.containsKey(j.flow[1])) {
			throw new StubServer.Fail("300", "图片上传失败，请重新发表");
		}
		JsonArray days;
		try {
			days = JsonParser.parseString(value(p, "pictureList")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new StubServer.Fail("300", "请添加行程");
		}
		synchronized (journeys) {
			for (JsonElement e : days) {
				JsonObject o = e.getAsJsonObject();
				Day d = new Day();
				d.date = string(o, "date");
				d.place = string(o, "place");
				if (o.has("lists")) {
					for (JsonElement pe : o.getAsJsonArray("lists")) {
						JsonObject po = pe.getAsJsonObject();
						Photo photo = new Photo();
						photo.id = "p" + nextId++;
						photo.image = string(po, "image");
						photo.content = string(po, "content");
						photo.cover = string(po, "cover");
						if (!server.uploads.containsKey(photo.image)) {
							throw new StubServer.Fail("300", "图片上传失败，请重新发表");
						}
						d.photos.add(photo);
					}
				}
				j.days.add(d);
			}
			if (j.days.isEmpty() || j.days.get(0).photos.isEmpty()) {
				throw new StubServer.Fail("300", "请添加行程和图片");
			}
			j.id = String.valueOf(nextId++);
			j.time = System.currentTimeMillis() / 1000;
			journeys.put(j.id, j);
		}
		return j;
	}

	private static String value(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key);
	}

	private static String string(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private Journey journey(String id) {
		Journey j = journeys.get(id);
		if (j == null) {
			throw new StubServer.Fail("300", "该游记不存在");
		}
		return j;
	}

	private Photo photo(String id) {
		synchronized (journeys) {
			for (Journey j : journeys.values()) {
				for (Day d : j.days) {
					for (Photo p : d.photos) {
						if (p.id.equals(id)) {
							return p;
						}
					}
				}
			}
		}
		throw new StubServer.Fail("300", "该图片不存在");
	}

	/** Places abroad (data.json tasteAbroad): a journey with one of them is out of the country. */
	private boolean abroad(Journey j) {
		for (Day d : j.days) {
			for (JsonElement e : server.data.getAsJsonArray("tasteAbroad")) {
				if (d.place.contains(e.getAsString())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * All journeys, newest first or (sort 2) most liked first; type 1 or 2 keeps that kind (the
	 * sort the journey was published with), area 1 those in the country, 2 those abroad; city keeps
	 * those whose title or a place holds it.
	 */
	private Object list(StubServer.Req req) {
		int type = req.intParam("type", 0);
		int area = req.intParam("area", 0);
		String city = req.param("city").trim();
		List<Journey> found = new ArrayList<Journey>();
		synchronized (journeys) {
			for (Journey j : journeys.values()) {
				if (type != 0 && !String.valueOf(type).equals(j.sort) || area != 0 && abroad(j) != (area == 2)) {
					continue;
				}
				if (city.length() > 0 && !(j.title + places(j)).contains(city)) {
					continue;
				}
				found.add(0, j);
			}
		}
		if (req.intParam("sort", 1) == 2) {
			Collections.sort(found, new Comparator<Journey>() {
				public int compare(Journey a, Journey b) {
					return b.likes.size() - a.likes.size();
				}
			});
		}
		return StubServer.ok("", page(found, req));
	}

	private static String places(Journey j) {
		StringBuilder s = new StringBuilder();
		for (Day d : j.days) {
			s.append(' ').append(d.place);
		}
		return s.toString();
	}

	/** The logged-in user's own journeys, newest first; none is answered as a failure. */
	private Object mine(StubServer.Req req) {
		String number = StubServer.needUser(req);
		List<Journey> found = new ArrayList<Journey>();
		synchronized (journeys) {
			for (Journey j : journeys.values()) {
				if (j.memberId.equals(number)) {
					found.add(0, j);
				}
			}
		}
		if (found.isEmpty()) {
			throw new StubServer.Fail("300", "您还没有发布游记");
		}
		return StubServer.ok("", page(found, req));
	}

	/** One page of journeys as the lists show them: title, author, time, the two show pictures. */
	private Map<String, Object> page(List<Journey> all, StubServer.Req req) {
		int from = Math.min((Math.max(1, req.intParam("page", 1)) - 1) * LEN, all.size());
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Journey j : all.subList(from, Math.min(from + LEN, all.size()))) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("tasteSceneryId", j.id);
			item.put("title", j.title);
			item.put("memberName", author(j).get("nickName"));
			item.put("portrait", portrait(author(j)));
			item.put("time", String.valueOf(j.time));
			item.put("image", j.flow);
			data.add(item);
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalpage", Math.max(1, (all.size() + LEN - 1) / LEN));
		extra.put("data", data);
		return extra;
	}

	private Map<String, Object> author(Journey j) {
		return server.users.get(j.memberId);
	}

	private static Object portrait(Map<String, Object> user) {
		return user.get("portrait") == null ? "" : user.get("portrait");
	}

	/**
	 * The journey with its author, counts, the viewer's like, the author's journeys (this one first),
	 * the cover photos of each day (templatePic) and all photos with their likes and reviews.
	 */
	private Object detail(StubServer.Req req) {
		Journey j = journey(req.param("id"));
		String viewer = req.user();
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("tasteSceneryId", j.id);
		extra.put("memberId", j.memberId);
		extra.put("nickName", author(j).get("nickName"));
		extra.put("portrait", portrait(author(j)));
		extra.put("title", j.title);
		extra.put("tourismStrategy", j.strategy);
		extra.put("coverPicture", j.cover);
		extra.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(j.time * 1000)));
		extra.put("reviewsCount", String.valueOf(j.reviews.size()));
		extra.put("zanCount", String.valueOf(j.likes.size()));
		extra.put("isZan", j.likes.contains(viewer) ? "1" : "0");
		List<Map<String, Object>> placeDate = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> templatePic = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		synchronized (journeys) {
			placeDate.add(placeDate(j));
			for (Journey other : journeys.values()) {
				if (other != j && other.memberId.equals(j.memberId)) {
					placeDate.add(1, placeDate(other));
				}
			}
			for (Day d : j.days) {
				for (Photo p : d.photos) {
					if (p.cover.length() > 0) {
						Map<String, Object> t = new LinkedHashMap<String, Object>();
						t.put("id", p.id);
						t.put("place", d.place);
						t.put("images", p.image);
						templatePic.add(t);
					}
					Map<String, Object> i = new LinkedHashMap<String, Object>();
					i.put("id", p.id);
					i.put("imageUrl", p.image);
					i.put("description", p.content);
					i.put("date", d.date);
					i.put("place", d.place);
					i.put("imgZan", String.valueOf(p.zans.size()));
					i.put("imgReview", String.valueOf(p.reviews.size()));
					i.put("zan", p.zans.contains(viewer) ? "1" : "0");
					images.add(i);
				}
			}
		}
		extra.put("placeDate", placeDate);
		extra.put("templatePic", templatePic);
		extra.put("images", images);
		return StubServer.ok("", extra);
	}

	private static Map<String, Object> placeDate(Journey j) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("tasteSceneryId", j.id);
		p.put("beginPlace", j.days.get(0).place);
		p.put("beginDate", j.days.get(0).date);
		p.put("endPlace", j.days.get(j.days.size() - 1).place);
		p.put("endDate", j.days.get(j.days.size() - 1).date);
		return p;
	}

	/** A like of a journey or a photo, counted once per user. */
	private static void like(Set<String> by, String number) {
		synchronized (by) {
			if (!by.add(number)) {
				throw new StubServer.Fail("300", "您已经赞过了");
			}
		}
	}

	private Object review(List<Map<String, Object>> reviews, StubServer.Req req) {
		String number = StubServer.needUser(req);
		if (req.param("content").trim().isEmpty()) {
			throw new StubServer.Fail("300", "请输入评论内容");
		}
		Map<String, Object> user = server.users.get(number);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("nickName", user.get("nickName"));
		r.put("portrait", portrait(user));
		r.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		r.put("content", req.param("content"));
		synchronized (reviews) {
			reviews.add(0, r);
		}
		return StubServer.ok("评论成功", null);
	}

	/** A page of reviews, newest first; none is answered as a failure. */
	private Object reviews(List<Map<String, Object>> reviews, StubServer.Req req) {
		synchronized (reviews) {
			if (reviews.isEmpty()) {
				throw new StubServer.Fail("300", "暂无评论");
			}
			int from = Math.min((Math.max(1, req.intParam("page", 1)) - 1) * LEN, reviews.size());
			Map<String, Object> extra = new LinkedHashMap<String, Object>();
			extra.put("count", String.valueOf(reviews.size()));
			extra.put("totalpage", (reviews.size() + LEN - 1) / LEN);
			extra.put("data", new ArrayList<Map<String, Object>>(reviews.subList(from, Math.min(from + LEN, reviews.size()))));
			return StubServer.ok("", extra);
		}
	}
}
