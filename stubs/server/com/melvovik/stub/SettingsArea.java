package com.melvovik.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls of the app's Settings area: feedback, reporting a user and the privacy settings (kept
 * in the user's record as stranger, love and comment). The version check is the start area's.
 */
public class SettingsArea implements StubServer.Area {
	/** feedback received: content, email, phone and the sender's number ("" when not logged in) */
	public final List<Map<String, String>> advices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** reports received: reporter, number (the reported user) and content (the reason) */
	public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	@Override
	public void register(final StubServer server) {
		server.route("/bottom/customerAdviceForMobile", req -> {
			Map<String, String> advice = new LinkedHashMap<String, String>();
			advice.put("content", req.param("content"));
			advice.put("email", req.param("email"));
			advice.put("phone", req.param("phone"));
			advice.put("number", req.user() == null ? "" : req.user());
			advices.add(advice);
			return StubServer.ok("感谢您的反馈", null);
		});
		server.route("/controllers/trends/report.php", req -> {
			String reporter = StubServer.needUser(req);
			if (!server.users.containsKey(req.param("number"))) {
				return StubServer.fail("300", "该用户不存在");
			}
			Map<String, String> report = new LinkedHashMap<String, String>();
			report.put("reporter", reporter);
			report.put("number", req.param("number"));
			report.put("content", req.param("content"));
			reports.add(report);
			return StubServer.ok("举报成功", null);
		});
		server.route("/controllers/setting/setPrivacy.php", req -> {
			Map<String, Object> user = server.users.get(StubServer.needUser(req));
			for (String key : new String[] { "stranger", "love", "comment" }) {
				user.put(key, req.param(key));
			}
			return StubServer.ok("设置成功", null);
		});
	}
}
