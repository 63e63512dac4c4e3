package com.melvovik.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls of the app's LoveHelp area.
 */
public class LoveHelpArea implements StubServer.Area {
	/**
	 * The love helps, oldest first, with the keys of LoveHelpTeamData (helpLoveId, memberId, number,
	 * type "1" pursue / "2" ask for help, image, picturesize) and city, sex.
	 */
	public final List<Map<String, Object>> helpLoves = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

	@Override
	public void register(StubServer server) {
		// type 0 lists all; newest first, len a page
		server.route("/controllers/helpLove/mobile/helpLove.php", req -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			synchronized (helpLoves) {
				for (Map<String, Object> h : helpLoves) {
					if ((req.param("type").equals("0") || req.param("type").equals(h.get("type")))
							&& (req.param("city").isEmpty() || req.param("city").equals(h.get("city")))
							&& (req.param("sex").isEmpty() || req.param("sex").equals(h.get("sex")))) {
						found.add(0, h);
					}
				}
			}
			int len = req.intParam("len", 10);
			int from = (req.intParam("page", 1) - 1) * len;
			Map<String, Object> extra = new HashMap<String, Object>();
			extra.put("totalpage", (found.size() + len - 1) / len);
			extra.put("helpLoves", found.subList(Math.min(from, found.size()), Math.min(from + len, found.size())));
			return StubServer.ok("", extra);
		});
	}
}
