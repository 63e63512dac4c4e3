package com.melvovik.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback. The app
 * reaches it through the JVM's proxy settings (http.proxyHost/http.proxyPort), so its absolute URLs
 * on the *.example hosts stay as they are. Calls are dispatched on the URL path, or, for the
 * "/?m=api&c=..&a=.." form, on c and a. Every reply is computed from the request and from what
 * earlier calls stored; what the app only reads comes from data.json beside this file. Each area
 * of the app registers its own calls in its Area class.
 */
public class StubServer {
	/** An area of the app: registers the calls it answers. */
	public interface Area {
		void register(StubServer server);
	}

	/** Answers one call; returns the reply object (written as JSON), or a {@link Raw} reply. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A reply that is not JSON: bytes with a content type and extra headers. */
	public static class Raw {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public Raw header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	/** One request: path, parameters (query and body), uploaded files, the session's user. */
	public static class Req {
		public final String host;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new LinkedHashMap<String, String>();
		public String session;
		final StubServer server;

		Req(StubServer server, String host, String path) {
			this.server = server;
			this.host = host;
			this.path = path;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The number of the user logged in on this session, or null. */
		public String user() {
			return session == null ? null : server.sessions.get(session);
		}
	}

	/** Thrown by a handler to answer with the given code and message. */
	public static class Fail extends RuntimeException {
		final String code;

		public Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** The areas whose calls this server answers. */
	final Area[] areas = { new StartArea(), new AccountArea(), new FriendsArea(), new ChatArea(),
			new DynamicArea(), new PostBarArea(), new LoveHelpArea(), new BiaobaiArea(), new YunmengArea(),
			new YunmiaoArea(), new TasteArea(), new InvitationArea(), new MerchantArea(), new ProfileArea(),
			new SettingsArea() };

	public static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** session id -> number of the user logged in on it */
	public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** number -> user record (the fields the app reads: email, password, nickName, ...) */
	public final Map<String, Map<String, Object>> users = Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>());
	/** what the app only reads, from data.json */
	public final JsonObject data;
	/** uploaded files by name, served back under /uploads/... */
	public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** names of the calls that reached no route, for tests and the start command */
	public final List<String> unknown = Collections.synchronizedList(new ArrayList<String>());
	/** the system notices that calls cause, sent on the chat server */
	public final Notices notices = new Notices(this);
	private HttpServer http;

	public StubServer() throws IOException {
		File file = new File(System.getProperty("stub.data", "stubs/server/data.json"));
		Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
		data = JsonParser.parseReader(reader).getAsJsonObject();
		reader.close();
		// uploads of every area: the file is stored and served back under /uploads/.../<src>
		route("/uploadify/uploadify.php", req -> {
			if (!req.files.containsKey("Filedata")) {
				throw new Fail("300", "请选择图片");
			}
			Map<String, Object> src = new LinkedHashMap<String, Object>();
			src.put("src", store(req.fileNames.get("Filedata"), req.files.get("Filedata")));
			return ok("上传成功", src);
		});
		for (Area area : areas) {
			area.register(this);
		}
	}

	/** This server's instance of an area, for tests that set up or read its state. */
	public <T extends Area> T area(Class<T> type) {
		for (Area area : areas) {
			if (type.isInstance(area)) {
				return type.cast(area);
			}
		}
		throw new IllegalArgumentException(type.getName());
	}

	/** Starts a server on a free loopback port and points the JVM's HTTP proxy at it. */
	public static StubServer start() throws IOException {
		StubServer server = new StubServer();
		server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.http.createContext("/", exchange -> server.serve(exchange));
		server.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Stops the server; the proxy settings stay, so the app now meets a refused connection. */
	public void stop() {
		http.stop(0);
		notices.close();
	}

	public void route(String key, Handler handler) {
		routes.put(key, handler);
	}

	/** The route key of a call: its path, or "c/a" for the "/?m=api&c=..&a=.." form. */
	static String key(String path, Map<String, String> params) {
		if ((path.equals("/") || path.isEmpty()) && params.containsKey("c")) {
			return params.get("c") + "/" + (params.containsKey("a") ? params.get("a") : "");
		}
		return path;
	}

	/**
	 * Numbers of this server's users start here: a random base, so that the users of one server
	 * don't meet the chat accounts that an earlier server registered on the same chat server.
	 */
	private final int numberBase = 1000000 + new java.util.Random().nextInt(89999) * 100;

	/**
	 * Adds a user with the next free number and returns the record; the account area registers
	 * through it, tests set up users with it.
	 */
	public Map<String, Object> addUser(String email, String password) {
		synchronized (users) {
			String number = String.valueOf(numberBase + 1 + users.size());
			Map<String, Object> user = new ConcurrentHashMap<String, Object>();
			user.put("number", number);
			user.put("memberId", number);
			user.put("email", email);
			user.put("password", password);
			user.put("nickName", email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
			users.put(number, user);
			chatAccount(number, null, password);
			return user;
		}
	}

	/** The members a member follows, kept in the member's record under "follows". */
	@SuppressWarnings("unchecked")
	public Set<String> follows(String number) {
		Map<String, Object> user = users.get(number);
		synchronized (user) {
			Object set = user.get("follows");
			if (set == null) {
				set = Collections.synchronizedSet(new LinkedHashSet<String>());
				user.put("follows", set);
			}
			return (Set<String>) set;
		}
	}

	/** Changes a user's password, here and on the chat server. */
	public void setPassword(String number, String password) {
		Map<String, Object> user = users.get(number);
		chatAccount(number, String.valueOf(user.get("password")), password);
		user.put("password", password);
	}

	/**
	 * Each user has a chat account of the same number and password on the chat server (prosody on
	 * fengxin.xmpp.host): created by in-band registration, or its password changed. Where no chat
	 * server runs, this is skipped and logged.
	 */
	private static void chatAccount(String number, String oldPassword, String password) {
		XMPPConnection con = chatConnection();
		try {
			con.connect();
			if (oldPassword == null) {
				con.getAccountManager().createAccount(number, password);
			} else {
				con.login(number, oldPassword, "stub");
				con.getAccountManager().changePassword(password);
			}
		} catch (XMPPException e) {
			System.err.println("STUB: chat account " + number + ": " + e);
		} finally {
			con.disconnect();
		}
	}

	/** A new, not yet connected, connection to the chat server (fengxin.xmpp.host), without TLS or presence. */
	static XMPPConnection chatConnection() {
		ConnectionConfiguration config = new ConnectionConfiguration(System.getProperty("fengxin.xmpp.host", "127.0.0.1"),
				Integer.parseInt(System.getProperty("fengxin.xmpp.port", "5222")), "im.chat-service.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSendPresence(false);
		return new XMPPConnection(config);
	}

	/** Logs the user in on a new session and returns the session id. */
	public String signIn(String number) {
		String session = newSession();
		sessions.put(session, number);
		return session;
	}

	/** A new session id, handed out with Set-Cookie as PHPSESSID. */
	public String newSession() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** A page of a list: page is 1-based; len 0 gives the whole list. */
	public static <T> List<T> page(List<T> all, int page, int len) {
		if (len <= 0) {
			return all;
		}
		int from = Math.max(0, (page - 1) * len);
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + len, all.size())));
	}

	/** A record's value as the app reads it: "" where there is none. */
	public static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	/** The reply the app reads as success: code "200" with the message and the payload. */
	public static Map<String, Object> ok(String message, Object extraData) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", "200");
		reply.put("message", message);
		reply.put("extraData", extraData);
		return reply;
	}

	public static Map<String, Object> fail(String code, String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", code);
		reply.put("message", message);
		return reply;
	}

	/** The logged-in user's number, or a 9001 reply that makes the app log in again. */
	public static String needUser(Req req) {
		String number = req.user();
		if (number == null) {
			throw new Fail("9001", "请重新登录");
		}
		return number;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			String path = ex.getRequestURI().getPath();
			Req req = new Req(this, host == null ? "" : host, path == null ? "/" : path);
			parseQuery(ex.getRequestURI().getRawQuery(), req.params);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String part : cookie.split(";")) {
					String[] kv = part.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
						req.session = kv[1];
					}
				}
			}
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
			}
			Object reply;
			if (req.path.startsWith("/uploads/")) {
				reply = upload(req.path);
			} else {
				String key = key(req.path, req.params);
				Handler handler = routes.get(key);
				if (handler == null) {
					unknown.add(key);
					System.err.println("STUB: no route for " + key + " " + req.params);
					reply = new Raw(404, "application/json", GSON.toJson(fail("404", "no such call: " + key)).getBytes(StandardCharsets.UTF_8));
				} else {
					try {
						reply = handler.handle(req);
					} catch (Fail f) {
						reply = fail(f.code, f.getMessage());
					}
				}
			}
			Raw raw = reply instanceof Raw ? (Raw) reply
					: new Raw(200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			for (Map.Entry<String, String> h : raw.headers.entrySet()) {
				ex.getResponseHeaders().add(h.getKey(), h.getValue());
			}
			ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			OutputStream out = ex.getResponseBody();
			out.write(raw.body);
			out.close();
		} catch (Throwable t) {
			t.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
		}
	}

	/** A stored upload, whatever size folder the app asks it under (e.g. /uploads/head/100X100/a.jpg). */
	private Object upload(String path) {
		byte[] bytes = uploads.get(path.substring(path.lastIndexOf('/') + 1));
		return bytes == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "image/jpeg", bytes);
	}

	/** Stores an uploaded file under a new name and returns the name. */
	public String store(String originalName, byte[] bytes) {
		String ext = originalName != null && originalName.contains(".") ? originalName.substring(originalName.lastIndexOf('.')) : ".jpg";
		String name = UUID.randomUUID().toString().replace("-", "") + ext;
		uploads.put(name, bytes);
		return name;
	}

	static void parseQuery(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String part : query.split("&")) {
			String[] kv = part.split("=", 2);
			try {
				into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			} catch (IllegalArgumentException | IOException e) {
				into.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req req) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Integer> starts = new ArrayList<Integer>();
		for (int i = 0; i + delim.length <= body.length; i++) {
			boolean match = true;
			for (int j = 0; j < delim.length && match; j++) {
				match = body[i + j] == delim[j];
			}
			if (match) {
				starts.add(i);
				i += delim.length - 1;
			}
		}
		for (int p = 0; p + 1 < starts.size(); p++) {
			int from = starts.get(p) + delim.length + 2;
			int to = starts.get(p + 1) - 2;
			String part = new String(body, from, Math.max(0, to - from), StandardCharsets.ISO_8859_1);
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
			String name = between(head, "name=\"", "\"");
			String fileName = between(head, "filename=\"", "\"");
			if (fileName != null) {
				req.files.put(name, content);
				req.fileNames.put(name, fileName);
			} else if (name != null) {
				req.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static String between(String s, String a, String b) {
		int i = s.indexOf(a);
		if (i < 0) {
			return null;
		}
		int j = s.indexOf(b, i + a.length());
		return j < 0 ? null : s.substring(i + a.length(), j);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
