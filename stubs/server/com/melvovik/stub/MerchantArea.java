package com.melvovik.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * The calls of the app's Merchant area: merchants of data.json listed by category, search, city
 * area, price and popularity, a merchant's detail, album, fans (follow), reviews and friends'
 * reviews, favourites, footprints; coupons downloaded from a merchant's detail with the session's
 * captcha; points from the online time; heat cities and local dishes of data.json.
 */
public class MerchantArea implements StubServer.Area {
	static final int PAGE = 10;
	/** points an online hour gives, and the most a day gives */
	static final int HOUR_POINT = 20, DAY_POINT = 200;
	/** merchantId -> numbers of its fans, in the order they followed */
	public final Map<String, Set<String>> fans = new ConcurrentHashMap<String, Set<String>>();
	/**
	 * Reviews, oldest first: merchantId, memberId, content, generalScore, tasteScore,
	 * environmentScore, serviceScore, perCapita, imageReview, time.
	 */
	public final List<Map<String, Object>> reviews = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	/** number -> coupons downloaded: merchantId, merchantName, couponInfo, coupon, startTime, endTime, image, used */
	public final Map<String, List<Map<String, Object>>> coupons = new ConcurrentHashMap<String, List<Map<String, Object>>>();
	/** session -> the merchant last shown on it, whose coupon a download from its detail asks for */
	private final Map<String, String> shown = new ConcurrentHashMap<String, String>();
	private final Random random = new Random();
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route("/api/mobile/showCategoryName", req -> categories());
		server.route("/api/mobile/getCityArea", req -> areas(req));
		server.route("/api/mobile/getAllMerchant", req -> merchants(req, m -> in(m, req.param("id"))));
		server.route("/api/mobile/showCategoryMerchant", req -> merchants(req, m -> in(m, req.param("id"))));
		server.route("/api/mobile/searchMerchant", req -> merchants(req, m -> s(m, "merchantName").contains(req.param("key").trim())));
		server.route("/api/mobile/showMyFavorMerchant", req -> {
			String me = StubServer.needUser(req);
			return merchants(req, m -> fans(s(m, "merchantId")).contains(me));
		});
		server.route("/api/mobile/showOneMerchant/", req -> merchant(req));
		server.route("/api/mobile/setFansOfMerchant", req -> follow(req));
		server.route("/api/mobile/showFansOfMerchant", req -> fansOf(req));
		server.route("/api/mobile/showAlbumOfMerchant", req -> {
			JsonObject m = find(req.param("id"));
			if (m.getAsJsonArray("album").size() == 0) {
				return StubServer.fail("201", "暂无相册");
			}
			return StubServer.ok("", m.get("album"));
		});
		server.route("/api/mobile/showReviewOfMerchant", req -> reviewsOf(req, null));
		server.route("/api/mobile/getFriendReview", req -> reviewsOf(req, StubServer.needUser(req)));
		server.route("/api/mobile/setReviewOfMerchant", req -> review(req));
		server.route("/controllers/personal/mobile/getShopByFriend.php", req -> footprint(req));
		server.route("/coupon/getClientCoupon/", req -> couponList(req));
		server.route("coupon/nmt", req -> download(req));
		server.route("/controllers/personal/mobile/getMyPoint.php", req -> points(req));
		server.route("/api/mobile/getAllCity", req -> cities());
		server.route("/api/localdish/index", req -> dishCategories());
		server.route("/api/localdish/getCategory", req -> dishes(req));
		server.route("/api/localdish/getDetail", req -> dish(req));
		server.route("/api/localdish/getRestaurant", req -> {
			JsonObject m = find(req.param("id"));
			Map<String, Object> rest = new LinkedHashMap<String, Object>();
			rest.put("restId", s(m, "merchantId"));
			rest.put("restName", s(m, "merchantName"));
			rest.put("restCulture", s(m, "culture"));
			rest.put("restSpecial", s(m, "special"));
			rest.put("caiPhoto", s(m, "thumb"));
			return StubServer.ok("", rest);
		});
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private List<JsonObject> data(String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : server.data.getAsJsonArray(key)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private JsonObject find(String merchantId) {
		for (JsonObject m : data("merchants")) {
			if (s(m, "merchantId").equals(merchantId)) {
				return m;
			}
		}
		throw new StubServer.Fail("201", "没有此商家");
	}

	public Set<String> fans(String merchantId) {
		Set<String> set = fans.get(merchantId);
		if (set == null) {
			fans.putIfAbsent(merchantId, Collections.synchronizedSet(new LinkedHashSet<String>()));
			set = fans.get(merchantId);
		}
		return set;
	}

	/** One page of the list, with totalpage and the rows under "data"; a given page size as len. */
	private static Map<String, Object> page(StubServer.Req req, List<?> all, int len) {
		int from = (Math.max(1, req.intParam("page", 1)) - 1) * len;
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalpage", (all.size() + len - 1) / len);
		extra.put("data", new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + len, all.size()))));
		return extra;
	}

	/** Each top category (parentId "0") as "category" + its id, holding its subcategories. */
	private Object categories() {
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		for (JsonObject top : data("categories")) {
			if (s(top, "parentId").equals("0")) {
				List<Map<String, Object>> subs = new ArrayList<Map<String, Object>>();
				for (JsonObject c : data("categories")) {
					if (s(c, "parentId").equals(s(top, "categoryId"))) {
						Map<String, Object> sub = new LinkedHashMap<String, Object>();
						sub.put("categoryId", s(c, "categoryId"));
						sub.put("categoryName", s(c, "categoryName"));
						subs.add(sub);
					}
				}
				extra.put("category" + s(top, "categoryId"), subs);
			}
		}
		return StubServer.ok("", extra);
	}

	/** The city's areas, then the whole city (id "0"), which the list screen selects first. */
	private Object areas(StubServer.Req req) {
		List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
		for (JsonObject a : data("areas")) {
			if (s(a, "cityId").equals(req.param("city"))) {
				Map<String, Object> area = new LinkedHashMap<String, Object>();
				area.put("id", s(a, "id"));
				area.put("title", s(a, "title"));
				areas.add(area);
			}
		}
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		all.put("id", "0");
		all.put("title", "全城");
		areas.add(all);
		return StubServer.ok("", areas);
	}

	/** Whether the merchant is of the category or of one of its subcategories. */
	private boolean in(JsonObject m, String categoryId) {
		if (s(m, "categoryId").equals(categoryId)) {
			return true;
		}
		for (JsonObject c : data("categories")) {
			if (s(c, "categoryId").equals(s(m, "categoryId")) && s(c, "parentId").equals(categoryId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean none(String filter) {
		return filter.isEmpty() || filter.equals("null") || filter.equals("0");
	}

	/**
	 * Merchants of the city and area asked (none or "0": all), of the price range "a-b" (from a,
	 * below b; "200": 200 and above), ordered by their fans: sort "1" fewest first, "2" most first.
	 */
	private Object merchants(StubServer.Req req, Predicate<JsonObject> which) {
		String city = req.param("city"), area = req.param("area"), per = req.param("perCapita");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject m : data("merchants")) {
			int price = Integer.parseInt(s(m, "perCapita"));
			if (!which.test(m) || (!none(city) && !city.equals(s(m, "cityId"))) || (!none(area) && !area.equals(s(m, "areaId")))) {
				continue;
			}
			if (!none(per) && (per.contains("-") ? price < Integer.parseInt(per.split("-")[0]) || price >= Integer.parseInt(per.split("-")[1])
					: price < Integer.parseInt(per))) {
				continue;
			}
			found.add(m);
		}
		if (found.isEmpty()) {
			return StubServer.fail("201", "没有找到相关商家");
		}
		String sort = req.param("sort");
		if (sort.equals("1") || sort.equals("2")) {
			int sign = sort.equals("2") ? -1 : 1;
			found.sort((a, b) -> sign * Integer.compare(fans(s(a, "merchantId")).size(), fans(s(b, "merchantId")).size()));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject m : found) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "merchantId", "merchantName", "perCapita", "address", "thumb" }) {
				row.put(key, s(m, key));
			}
			row.put("fanNum", String.valueOf(fans(s(m, "merchantId")).size()));
			rows.add(row);
		}
		return StubServer.ok("", page(req, rows, PAGE));
	}

	/** A merchant's detail; the merchant is remembered on the session for a coupon download. */
	private Object merchant(StubServer.Req req) {
		JsonObject m = find(req.param("id"));
		String id = s(m, "merchantId");
		if (req.session != null) {
			shown.put(req.session, id);
		}
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "merchantName", "perCapita", "couponInfo", "startTime", "endTime", "thumb", "address", "telphone" }) {
			info.put(key, s(m, key));
		}
		for (JsonObject c : data("categories")) {
			if (s(c, "categoryId").equals(s(m, "categoryId"))) {
				info.put("merchantCategoryName", s(c, "categoryName"));
			}
		}
		int photos = 0;
		for (JsonElement album : m.getAsJsonArray("album")) {
			photos += album.getAsJsonObject().getAsJsonArray("data").size();
		}
		info.put("albumNum", String.valueOf(photos));
		info.put("fanNum", String.valueOf(fans(id).size()));
		info.put("reviewNum", String.valueOf(reviewsOf(id).size()));
		info.put("isFan", fans(id).contains(String.valueOf(req.user())) ? "1" : "0");
		return StubServer.ok("", info);
	}

	private Object follow(StubServer.Req req) {
		String me = StubServer.needUser(req);
		if (!fans(s(find(req.param("id")), "merchantId")).add(me)) {
			return StubServer.fail("201", "您已关注过该商家");
		}
		return StubServer.ok("关注成功", null);
	}

	private Object fansOf(StubServer.Req req) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String number : new ArrayList<String>(fans(s(find(req.param("id")), "merchantId")))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("number", number);
			row.put("portrait", server.users.get(number).get("portrait"));
			rows.add(row);
		}
		if (rows.isEmpty()) {
			return StubServer.fail("201", "暂无粉丝");
		}
		return StubServer.ok("", page(req, rows, PAGE));
	}

	/** The merchant's reviews, newest first. */
	private List<Map<String, Object>> reviewsOf(String merchantId) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (reviews) {
			for (Map<String, Object> r : reviews) {
				if (merchantId.equals(r.get("merchantId"))) {
					found.add(0, r);
				}
			}
		}
		return found;
	}

	/**
	 * A merchant's reviews, newest first, a page at a time; with a member, only those of the members
	 * it follows, and friendCount how many of them reviewed it.
	 */
	private Object reviewsOf(StubServer.Req req, String member) {
		Set<String> follows = member == null ? null : server.follows(member);
		Set<String> friends = new LinkedHashSet<String>();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : reviewsOf(s(find(req.param("id")), "merchantId"))) {
			String by = String.valueOf(r.get("memberId"));
			if (follows != null && !follows.contains(by)) {
				continue;
			}
			friends.add(by);
			Map<String, Object> user = server.users.get(by);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("memberId", by);
			row.put("nickName", user.get("nickName"));
			row.put("portrait", user.get("portrait"));
			for (String key : new String[] { "content", "generalScore", "imageReview", "time" }) {
				row.put(key, r.get(key));
			}
			rows.add(row);
		}
		if (member == null && rows.isEmpty()) {
			return StubServer.fail("201", "暂无评论");
		}
		Map<String, Object> extra = page(req, rows, member == null ? PAGE : Math.max(1, req.intParam("len", PAGE)));
		extra.put("friendCount", friends.size());
		return StubServer.ok("", extra);
	}

	/** A review with its scores (whole stars of the ratings sent) and its uploaded pictures. */
	private Object review(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String id = s(find(req.param("id")), "merchantId");
		if (req.param("reviewText").trim().isEmpty()) {
			return StubServer.fail("201", "评论内容不能为空");
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("merchantId", id);
		r.put("memberId", me);
		r.put("content", req.param("reviewText"));
		for (String key : new String[] { "general", "taste", "environment", "service" }) {
			int stars;
			try {
				stars = Math.round(Float.parseFloat(req.param(key)));
			} catch (NumberFormatException e) {
				stars = 0;
			}
			if (stars < 1 || stars > 5) {
				return StubServer.fail("201", "请为每一项评分");
			}
			r.put(key + "Score", String.valueOf(stars));
		}
		r.put("perCapita", req.param("perCapita"));
		r.put("imageReview", req.param("images"));
		r.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		reviews.add(r);
		return StubServer.ok("点评成功", null);
	}

	/** The merchants a member has reviewed, last reviewed first, each once. */
	private Object footprint(StubServer.Req req) {
		Set<String> been = new LinkedHashSet<String>();
		synchronized (reviews) {
			for (int i = reviews.size() - 1; i >= 0; i--) {
				if (req.param("id").equals(reviews.get(i).get("memberId"))) {
					been.add(String.valueOf(reviews.get(i).get("merchantId")));
				}
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String id : been) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("merchantId", id);
			row.put("thumb", s(find(id), "thumb"));
			rows.add(row);
		}
		return StubServer.ok("", rows);
	}

	public List<Map<String, Object>> coupons(String number) {
		List<Map<String, Object>> list = coupons.get(number);
		if (list == null) {
			coupons.putIfAbsent(number, Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
			list = coupons.get(number);
		}
		return list;
	}

	/** The member's coupons: sort 1 the used ones, 2 those still to use, 3 the expired ones. */
	private Object couponList(StubServer.Req req) {
		String me = StubServer.needUser(req);
		long now = System.currentTimeMillis() / 1000;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		synchronized (coupons(me)) {
			for (Map<String, Object> c : coupons(me)) {
				boolean used = Boolean.TRUE.equals(c.get("used"));
				boolean past = !used && Long.parseLong(String.valueOf(c.get("endTime"))) < now;
				int sort = req.intParam("sort", 1);
				if ((sort == 1 && used) || (sort == 2 && !used && !past) || (sort == 3 && past)) {
					rows.add(c);
				}
			}
		}
		if (rows.isEmpty()) {
			return StubServer.fail("201", "暂无优惠券");
		}
		Map<String, Object> extra = page(req, rows, PAGE);
		extra.put("totalpage", String.valueOf(extra.get("totalpage")));
		return StubServer.ok("", extra);
	}

	/**
	 * Downloads the coupon of the merchant last shown on the session: the session's captcha is
	 * checked and used up, a member gets a merchant's coupon once, and its code goes to the phone.
	 */
	private Object download(StubServer.Req req) {
		String me = StubServer.needUser(req);
		String phone = req.param("telephone").trim();
		if (!phone.matches("1\\d{10}")) {
			return StubServer.fail("201", "请输入正确的手机号码");
		}
		String captcha = req.session == null ? null : server.area(AccountArea.class).captchas.remove(req.session);
		if (captcha == null || !captcha.equals(req.param("verification").trim())) {
			return StubServer.fail("1003", "验证码错误");
		}
		String id = req.session == null ? null : shown.get(req.session);
		JsonObject m = id == null ? null : find(id);
		if (m == null || s(m, "couponInfo").isEmpty()) {
			return StubServer.fail("201", "该商家暂无优惠");
		}
		synchronized (coupons(me)) {
			for (Map<String, Object> c : coupons(me)) {
				if (id.equals(c.get("merchantId"))) {
					return StubServer.fail("201", "您已下载过该优惠券");
				}
			}
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("merchantId", id);
			c.put("merchantName", s(m, "merchantName"));
			c.put("couponInfo", s(m, "couponInfo"));
			c.put("coupon", String.valueOf(10000000 + random.nextInt(90000000)));
			c.put("startTime", s(m, "startTime"));
			c.put("endTime", s(m, "endTime"));
			c.put("image", s(m, "thumb"));
			coupons(me).add(c);
			// This stub sends no SMS: the coupon code is only printed to standard error, though
			// the reply still says it was sent to the phone.
			System.err.println("STUB: SMS to " + phone + ": 优惠券 " + c.get("coupon"));
		}
		return StubServer.ok("优惠券已发送至" + phone, null);
	}

	/**
	 * Points: each whole hour online (logintrack) gives HOUR_POINT, at most DAY_POINT a day; the
	 * total adds them to the points of earlier days kept in the user record under "points".
	 */
	private Object points(StubServer.Req req) {
		Map<String, Object> user = server.users.get(StubServer.needUser(req));
		int hours = (user.get("onlineMinutes") == null ? 0 : (Integer) user.get("onlineMinutes")) / 60;
		int day = Math.min(DAY_POINT, hours * HOUR_POINT);
		int earlier = user.get("points") == null ? 0 : Integer.parseInt(String.valueOf(user.get("points")));
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalPoint", String.valueOf(earlier + day));
		extra.put("dayPoint", String.valueOf(day));
		extra.put("dayHour", String.valueOf(hours));
		extra.put("hourPoint", String.valueOf(HOUR_POINT));
		return StubServer.ok("", extra);
	}

	/** The heat cities and all cities, with their first letters. */
	private Object cities() {
		List<Map<String, Object>> heat = new ArrayList<Map<String, Object>>(), all = new ArrayList<Map<String, Object>>();
		for (JsonObject province : data("cities")) {
			for (JsonElement e : province.getAsJsonArray("city")) {
				JsonObject c = e.getAsJsonObject();
				Map<String, Object> city = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "cityId", "cityName", "firstChar" }) {
					city.put(key, s(c, key));
				}
				all.add(city);
				if (c.has("heat") && c.get("heat").getAsBoolean()) {
					heat.add(city);
				}
			}
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("heat", heat);
		extra.put("allcity", all);
		return StubServer.ok("", extra);
	}

	/** Dish categories: the hot ones, and the others. */
	private Object dishCategories() {
		List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>(), other = new ArrayList<Map<String, Object>>();
		for (JsonObject c : data("dishCategories")) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (String key : new String[] { "caiCategoryId", "caiCategoryName", "spell" }) {
				row.put(key, s(c, key));
			}
			(c.has("hot") && c.get("hot").getAsBoolean() ? hot : other).add(row);
		}
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("hot", hot);
		extra.put("other", other);
		return StubServer.ok("", extra);
	}

	private Object dishes(StubServer.Req req) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (JsonObject d : data("dishes")) {
			if (s(d, "caiCategoryId").equals(req.param("id"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "caiId", "caiName", "caiPhoto" }) {
					row.put(key, s(d, key));
				}
				rows.add(row);
			}
		}
		if (rows.isEmpty()) {
			return StubServer.fail("201", "暂无菜品");
		}
		return StubServer.ok("", rows);
	}

	/** A dish with the merchants that serve it. */
	private Object dish(StubServer.Req req) {
		for (JsonObject d : data("dishes")) {
			if (s(d, "caiId").equals(req.param("id"))) {
				Map<String, Object> dish = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "caiId", "caiName", "caiDescribe", "specialdish", "caiStory", "caiPhoto" }) {
					dish.put(key, s(d, key));
				}
				List<Map<String, Object>> rests = new ArrayList<Map<String, Object>>();
				for (JsonElement id : d.getAsJsonArray("merchants")) {
					JsonObject m = find(id.getAsString());
					Map<String, Object> rest = new LinkedHashMap<String, Object>();
					rest.put("restId", s(m, "merchantId"));
					rest.put("restName", s(m, "merchantName"));
					rest.put("caiPhoto", s(m, "thumb"));
					rests.add(rest);
				}
				dish.put("merchantInfo", rests);
				return StubServer.ok("", dish);
			}
		}
		return StubServer.fail("201", "没有此菜品");
	}
}
