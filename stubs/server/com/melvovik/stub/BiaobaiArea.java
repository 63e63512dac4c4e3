package com.melvovik.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The calls of the app's Biaobai area: confessions (letters) published with a picture, listed by
 * open/hidden type, their detail with messages, collect. Messages are left through the cloud
 * letter review calls (cloud_review, getreviewbyleterid), which YunmiaoArea answers for these
 * letters too, keeping them in each letter's messages.
 */
public class BiaobaiArea implements StubServer.Area {
	/** letterId -> letter: the fields setLetter took, memberId, time, messages */
	public final Map<String, Map<String, Object>> letters = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
	/** letterId -> numbers of the users who collected it */
	public final Map<String, Set<String>> collects = new LinkedHashMap<String, Set<String>>();
	/** ids of their own range, apart from the cloud letters that share the review calls */
	private int nextId = 70000;
	private StubServer server;

	@Override
	public void register(StubServer server) {
		this.server = server;
		server.route("/controllers/cloudLetter/mobile/getLetterList.php", req -> list(req));
		server.route("/controllers/cloudLetter/mobile/getLetterDetail.php", req -> detail(req));
		server.route("/controllers/cloudLetter/setLetter.php", req -> publish(req));
		server.route("/controllers/cloudLetter/setCollect.php", req -> collect(req));
	}

	/** Letters newest first; type 1 only open ones, 2 only hidden ones (open "2"), else all. */
	private Object list(StubServer.Req req) {
		int type = req.intParam("type", 0);
		String keyword = req.param("keyword");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (letters) {
			for (Map<String, Object> l : letters.values()) {
				boolean hidden = "2".equals(l.get("open"));
				if ((type == 1 && hidden) || (type == 2 && !hidden)) {
					continue;
				}
				if (keyword.length() > 0 && !(l.get("title") + " " + l.get("contentTitle") + " " + l.get("content")).contains(keyword)) {
					continue;
				}
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				for (String key : new String[] { "letterId", "title", "open", "question", "answer" }) {
					item.put(key, l.get(key));
				}
				item.put("img", cover(l));
				found.add(0, item);
			}
		}
		int len = Math.max(1, req.intParam("len", 10));
		int from = (Math.max(1, req.intParam("page", 1)) - 1) * len;
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalpage", (found.size() + len - 1) / len);
		extra.put("data", found.subList(Math.min(from, found.size()), Math.min(from + len, found.size())));
		return StubServer.ok("", extra);
	}

	/** The first of the letter's comma separated pictures. */
	private static String cover(Map<String, Object> letter) {
		return String.valueOf(letter.get("img")).split(",")[0];
	}

	private Map<String, Object> letter(String letterId) {
		Map<String, Object> letter = letters.get(letterId);
		if (letter == null) {
			throw new StubServer.Fail("300", "该表白不存在");
		}
		return letter;
	}

	/** The letter, its author as the letter shows him (hidden when anonymous), its messages. */
	@SuppressWarnings("unchecked")
	private Object detail(StubServer.Req req) {
		Map<String, Object> l = letter(req.param("letterId"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		boolean anonymous = "1".equals(l.get("anonymousFlag"));
		Map<String, Object> author = server.users.get(l.get("memberId"));
		data.put("memberId", anonymous ? "" : l.get("memberId"));
		data.put("nickName", anonymous ? "匿名" : author.get("nickName"));
		data.put("portrait", anonymous || author.get("portrait") == null ? "" : author.get("portrait"));
		for (String key : new String[] { "title", "contentTitle", "content", "time" }) {
			data.put(key, l.get(key));
		}
		data.put("img", cover(l));
		List<Map<String, Object>> messages = (List<Map<String, Object>>) l.get("messages");
		Map<String, Object> extra = new LinkedHashMap<String, Object>();
		extra.put("totalpage", 1);
		extra.put("messageCount", messages.size());
		extra.put("data", data);
		extra.put("message", newestFirst(messages));
		return StubServer.ok("", extra);
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> messages) {
		synchronized (messages) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(messages);
			Collections.reverse(list);
			return list;
		}
	}

	private Object publish(StubServer.Req req) {
		String number = StubServer.needUser(req);
		if (req.param("title").trim().isEmpty() || req.param("content").trim().isEmpty() || req.param("img").isEmpty()) {
			throw new StubServer.Fail("300", "请填写完整的表白");
		}
		if ("2".equals(req.param("open")) && (req.param("question").trim().isEmpty() || req.param("answer").trim().isEmpty())) {
			throw new StubServer.Fail("300", "隐藏的表白要设置问题和答案");
		}
		Map<String, Object> l = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "title", "contentTitle", "content", "img", "anonymousFlag", "open", "question",
				"answer", "visitorNotify", "phoneNumber", "email" }) {
			l.put(key, req.param(key));
		}
		l.put("memberId", number);
		l.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		l.put("messages", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
		synchronized (letters) {
			String id = String.valueOf(nextId++);
			l.put("letterId", id);
			letters.put(id, l);
		}
		return StubServer.ok("表白成功", null);
	}

	/** Collects a letter once per user. */
	private Object collect(StubServer.Req req) {
		String number = StubServer.needUser(req);
		String id = req.param("id");
		letter(id);
		synchronized (collects) {
			Set<String> by = collects.get(id);
			if (by == null) {
				collects.put(id, by = new HashSet<String>());
			}
			if (!by.add(number)) {
				throw new StubServer.Fail("300", "您已经收藏过了");
			}
		}
		return StubServer.ok("收藏成功", null);
	}
}
