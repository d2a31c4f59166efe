/*
 * Serves the module's WeChat enterprise API calls over local HTTP and answers them from maps held
 * in memory. One daemon thread runs requests one at a time under the handler's lock.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the WeChat enterprise account ("企业号") API https://qyapi.weixin.qq.com/cgi-bin/...
 * and its OAuth2 page https://open.weixin.qq.com/connect/oauth2/authorize, so the module runs and
 * is tested on one machine. JDK only: {@code java stubs/WeChatApiStub.java [port]} (default 8090,
 * where system.properties' weixin.apiUrl / weixin.oauthUrl point); tests call {@link #start(int)}.
 * It serves only the paths the module calls, keeps what it is sent in memory (issued tokens, users,
 * departments, chats, messages, invitations) and answers errcodes from that state: 41001/40014
 * missing/unknown token, 60102 user exists, 60111 user not found, 60003 department not found (for
 * department/list and user/simplelist also as HTTP 404), 60004 parent not found, 60008 department
 * exists, 60005/60006 department not empty, 86003 chat not found, 86004 user not in chat,
 * 86215 chat exists, 86007 chat needs 3 members, 82001 no valid receiver, 40029 invalid code.
 * GET / shows what it holds; GET /forget_tokens forgets issued tokens (as when they expire).
 * The OAuth page lets the tester choose which WeChat user signs in; it redirects back with code.
 */
public class WeChatApiStub {
	private static HttpServer server;
	private final Set<String> tokens = new LinkedHashSet<>();
	/**
	 * The ticket is made once per stub and never changes here, although the response says it
	 * expires in 7200 seconds as the real ticket does.
	 */
	private final String ticket = "stubticket" + UUID.randomUUID().toString().replace("-", "");
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<Long, Map<String, Object>> departments = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> chats = new LinkedHashMap<>();
	private final List<String> messages = new ArrayList<>();
	private final List<String> invites = new ArrayList<>();
	private final Map<String, String> codes = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("WeChat API stand-in on http://localhost:" + server.getAddress().getPort() + "/");
		Thread.currentThread().join();
	}

	/** Starts the stand-in on localhost:port once per JVM; if the port is taken, uses the one there. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (BindException e) {
			System.out.println("port " + port + " in use: using the WeChat stand-in already there");
			return;
		}
		WeChatApiStub stub = new WeChatApiStub();
		stub.departments.put(1L, dept(1L, "企业号", 0L, 1L));
		server.createContext("/", ex -> {
			try {
				stub.handle(ex);
			} catch (RuntimeException e) {
				e.printStackTrace();
				stub.send(ex, 500, "text/plain", String.valueOf(e));
			}
		});
		server.setExecutor(java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "wechat-stub");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (path.equals("/")) {
			send(ex, 200, "text/html", page());
		} else if (path.equals("/forget_tokens")) {
			tokens.clear();
			send(ex, 200, "text/html", "tokens forgotten. <a href=\"/\">back</a>");
		} else if (path.equals("/connect/oauth2/authorize")) {
			oauth(ex, q);
		} else if (path.startsWith("/cgi-bin/")) {
			Map<String, Object> r;
			if (path.equals("/cgi-bin/gettoken")) {
				r = getToken(q);
			} else if (q.get("access_token") == null || q.get("access_token").isEmpty()) {
				r = err(41001, "access_token missing");
			} else if (!tokens.contains(q.get("access_token"))) {
				r = err(40014, "invalid access_token");
			} else {
				Map<String, Object> b = body.isBlank() ? new LinkedHashMap<>() : (Map<String, Object>) new Json(body).value();
				r = api(path.substring(9), q, b);
			}
			Object status = r.remove("_status");
			send(ex, status == null ? 200 : (Integer) status, "application/json", Json.write(r));
		} else {
			send(ex, 404, "text/plain", "not served by the stand-in: " + path);
		}
	}

	private Map<String, Object> getToken(Map<String, String> q) {
		// Any non-empty corpid and corpsecret are accepted here; the real service checks them
		// against the company's own credentials and answers 40013 or 40001 when they do not match.
		if (q.get("corpid") == null || q.get("corpid").isEmpty()) {
			return err(40013, "invalid corpid");
		}
		if (q.get("corpsecret") == null || q.get("corpsecret").isEmpty()) {
			return err(40001, "invalid credential");
		}
		String token = "stubtoken" + UUID.randomUUID().toString().replace("-", "");
		// Issued tokens stay valid until /forget_tokens clears them, whatever expires_in says;
		// real tokens lapse after 7200 seconds.
		tokens.add(token);
		Map<String, Object> r = ok();
		r.put("access_token", token);
		r.put("expires_in", 7200);
		return r;
	}

	private Map<String, Object> api(String api, Map<String, String> q, Map<String, Object> b) {
		Map<String, Object> r = ok();
		switch (api) {
		case "get_jsapi_ticket":
			r.put("ticket", ticket);
			r.put("expires_in", 7200);
			return r;
		case "message/send": {
			List<String> valid = new ArrayList<>(), invalid = new ArrayList<>();
			for (String u : str(b.get("touser")).split("\\|")) {
				if (u.equals("@all")) {
					valid.addAll(users.keySet());
				} else if (!u.isEmpty()) {
					(users.containsKey(u) ? valid : invalid).add(u);
				}
			}
			if (valid.isEmpty()) {
				return err(82001, "all touser invalid");
			}
			Object content = "news".equals(b.get("msgtype")) ? ((Map) b.get("news")).get("articles") : ((Map) b.get("text")).get("content");
			messages.add("message/send to " + String.join("|", valid) + " (agent " + b.get("agentid") + ", " + b.get("msgtype") + "): " + Json.write(content));
			r.put("invaliduser", String.join("|", invalid));
			return r;
		}
		case "chat/create": {
			String chatid = str(b.get("chatid"));
			List<String> members = (List<String>) b.get("userlist");
			if (chats.containsKey(chatid)) {
				return err(86215, "chat " + chatid + " exists");
			}
			for (String u : members) {
				if (!users.containsKey(u)) {
					return err(60111, "userid not found: " + u);
				}
			}
			if (new LinkedHashSet<>(members).size() < 3 || !members.contains(b.get("owner"))) {
				return err(86007, "a chat needs 3 members, the owner among them");
			}
			Map<String, Object> chat = new LinkedHashMap<>(b);
			chat.put("userlist", new ArrayList<>(new LinkedHashSet<>(members)));
			chat.put("messages", new ArrayList<String>());
			chats.put(chatid, chat);
			return r;
		}
		case "chat/send": {
			Map<String, Object> receiver = (Map<String, Object>) b.get("receiver");
			String sender = str(b.get("sender")), id = str(receiver.get("id"));
			String text = str(((Map) b.get("text")).get("content"));
			if (!users.containsKey(sender)) {
				return err(60111, "userid not found: " + sender);
			}
			if ("single".equals(receiver.get("type"))) {
				if (!users.containsKey(id)) {
					return err(60111, "userid not found: " + id);
				}
				messages.add("chat/send single " + sender + " -> " + id + ": " + text);
				return r;
			}
			Map<String, Object> chat = chats.get(id);
			if (chat == null) {
				return err(86003, "chat not found: " + id);
			}
			if (!((List) chat.get("userlist")).contains(sender)) {
				return err(86004, sender + " not in chat " + id);
			}
			((List<String>) chat.get("messages")).add(sender + ": " + text);
			return r;
		}
		case "chat/clearnotify":
		case "chat/quit": {
			String id = api.equals("chat/quit") ? str(b.get("chatid")) : str(((Map) b.get("chat")).get("id"));
			Map<String, Object> chat = chats.get(id);
			if (chat == null) {
				return err(86003, "chat not found: " + id);
			}
			List<String> members = (List<String>) chat.get("userlist");
			if (!members.contains(b.get("op_user"))) {
				return err(86004, b.get("op_user") + " not in chat " + id);
			}
			if (api.equals("chat/quit")) {
				members.remove(b.get("op_user"));
			}
			return r;
		}
		case "user/create":
		case "user/update": {
			String userid = str(b.get("userid"));
			if (api.equals("user/create") && users.containsKey(userid)) {
				return err(60102, "userid existed: " + userid);
			}
			if (api.equals("user/update") && !users.containsKey(userid)) {
				return err(60111, "userid not found: " + userid);
			}
			for (Object d : b.get("department") == null ? List.of() : (List<Object>) b.get("department")) {
				if (!departments.containsKey(num(d))) {
					return err(60003, "department not found: " + d);
				}
			}
			Map<String, Object> user = users.computeIfAbsent(userid, k -> new LinkedHashMap<>(Map.of("status", 4)));
			user.putAll(b);
			user.putIfAbsent("department", List.of(1L));
			return r;
		}
		case "user/get": {
			Map<String, Object> user = users.get(q.get("userid"));
			if (user == null) {
				return err(60111, "userid not found: " + q.get("userid"));
			}
			r.putAll(user);
			return r;
		}
		case "user/simplelist": {
			Long id = num(q.get("department_id"));
			if (!departments.containsKey(id)) {
				return notFound(id);
			}
			List<Long> ids = "1".equals(q.get("fetch_child")) ? subtree(id) : List.of(id);
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> u : users.values()) {
				boolean in = false;
				for (Object d : (List<Object>) u.get("department")) {
					in |= ids.contains(num(d));
				}
				if (in && ("0".equals(q.get("status")) || String.valueOf(u.get("status")).equals(q.get("status")))) {
					list.add(Map.of("userid", u.get("userid"), "name", u.get("name")));
				}
			}
			r.put("userlist", list);
			return r;
		}
		case "user/batchdelete": {
			List<String> ids = (List<String>) b.get("useridlist");
			for (String u : ids) {
				if (!users.containsKey(u)) {
					return err(60111, "userid not found: " + u);
				}
			}
			users.keySet().removeAll(ids);
			return r;
		}
		case "user/getuserinfo": {
			// A code is removed on first use but never expires here; real OAuth codes are
			// single-use and lapse after five minutes.
			String userid = codes.remove(q.get("code"));
			if (userid == null) {
				return err(40029, "invalid code");
			}
			r.put("UserId", userid);
			r.put("DeviceId", "");
			return r;
		}
		case "department/create":
		case "department/update": {
			Long id = num(b.get("id"));
			Map<String, Object> d = departments.get(id);
			if (api.equals("department/create") && d != null) {
				return err(60008, "department existed: " + id);
			}
			if (api.equals("department/update") && d == null) {
				return err(60003, "department not found: " + id);
			}
			if (b.get("parentid") != null && !departments.containsKey(num(b.get("parentid")))) {
				return err(60004, "parent department not found: " + b.get("parentid"));
			}
			if (d == null) {
				departments.put(id, dept(id, str(b.get("name")), num(b.get("parentid")), num(b.get("order"))));
			} else {
				b.forEach((k, v) -> d.put(k, k.equals("name") ? v : num(v)));
			}
			r.put("id", id);
			return r;
		}
		case "department/list": {
			List<Object> list = new ArrayList<>();
			Long id = q.get("id") == null ? 1L : num(q.get("id"));
			if (!departments.containsKey(id)) {
				return notFound(id);
			}
			for (Long d : subtree(id)) {
				list.add(departments.get(d));
			}
			r.put("department", list);
			return r;
		}
		case "department/delete": {
			Long id = num(q.get("id"));
			if (!departments.containsKey(id)) {
				return err(60003, "department not found: " + id);
			}
			if (subtree(id).size() > 1) {
				return err(60006, "department has sub-departments");
			}
			for (Map<String, Object> u : users.values()) {
				for (Object d : (List<Object>) u.get("department")) {
					if (id.equals(num(d))) {
						return err(60005, "department has members");
					}
				}
			}
			departments.remove(id);
			return r;
		}
		case "invite/send": {
			if (!users.containsKey(str(b.get("userid")))) {
				return err(60111, "userid not found: " + b.get("userid"));
			}
			invites.add(str(b.get("userid")));
			r.put("type", 1);
			return r;
		}
		default:
			Map<String, Object> e = err(48001, "api not served by the stand-in: " + api);
			e.put("_status", 404);
			return e;
		}
	}

	private void oauth(HttpExchange ex, Map<String, String> q) throws IOException {
		String back = q.get("redirect_uri");
		if (back == null) {
			send(ex, 400, "text/plain", "redirect_uri missing");
			return;
		}
		String userid = q.get("userid");
		// Any userid typed in is signed in, even one that user/create never made; the real page
		// signs in the user who is logged into WeChat.
		if (userid != null && !userid.isBlank()) {
			String code = "stubcode" + UUID.randomUUID().toString().replace("-", "");
			codes.put(code, userid.trim());
			ex.getResponseHeaders().set("Location", back + (back.contains("?") ? "&" : "?") + "code=" + code + "&state=" + enc(q.get("state")));
			send(ex, 302, "text/plain", "");
			return;
		}
		StringBuilder h = new StringBuilder("<h3>WeChat stand-in: which WeChat user signs in?</h3><p>back to ").append(esc(back)).append("</p><ul>");
		String self = "/connect/oauth2/authorize?redirect_uri=" + enc(back) + "&state=" + enc(q.get("state")) + "&userid=";
		for (String u : users.keySet()) {
			h.append("<li><a href=\"").append(esc(self + enc(u))).append("\">").append(esc(u)).append(" ").append(esc(str(users.get(u).get("name")))).append("</a></li>");
		}
		h.append("</ul><form method=\"get\"><input type=\"hidden\" name=\"redirect_uri\" value=\"").append(esc(back))
				.append("\"><input type=\"hidden\" name=\"state\" value=\"").append(esc(str(q.get("state"))))
				.append("\">WeChat userid: <input name=\"userid\"> <button>sign in</button></form>");
		send(ex, 200, "text/html", h.toString());
	}

	private String page() {
		StringBuilder h = new StringBuilder("<h2>WeChat API stand-in</h2><p>");
		h.append(tokens.size()).append(" token(s) issued <a href=\"/forget_tokens\">forget them</a>; jsapi ticket ").append(ticket).append("</p>");
		h.append("<h3>Departments</h3><ul>");
		departments.values().forEach(d -> h.append("<li>").append(esc(Json.write(d))).append("</li>"));
		h.append("</ul><h3>Users</h3><ul>");
		users.values().forEach(u -> h.append("<li>").append(esc(Json.write(u))).append("</li>"));
		h.append("</ul><h3>Invitations</h3><p>").append(esc(String.join(", ", invites))).append("</p><h3>Chats</h3><ul>");
		chats.forEach((id, c) -> h.append("<li>").append(esc(id + " " + c.get("name") + " owner " + c.get("owner") + " members " + c.get("userlist")))
				.append("<pre>").append(esc(String.join("\n", (List<String>) c.get("messages")))).append("</pre></li>"));
		h.append("</ul><h3>Messages sent</h3><ul>");
		messages.forEach(m -> h.append("<li>").append(esc(m)).append("</li>"));
		return h.append("</ul>").toString();
	}

	private List<Long> subtree(Long id) {
		List<Long> ids = new ArrayList<>(List.of(id));
		for (int i = 0; i < ids.size(); i++) {
			for (Map<String, Object> d : departments.values()) {
				if (ids.get(i).equals(d.get("parentid")) && !ids.contains(d.get("id"))) {
					ids.add((Long) d.get("id"));
				}
			}
		}
		return ids;
	}

	private static Map<String, Object> dept(Long id, String name, Long parentid, Long order) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", id);
		d.put("name", name);
		d.put("parentid", parentid);
		d.put("order", order);
		return d;
	}

	private static Map<String, Object> ok() {
		return err(0, "ok");
	}

	private static Map<String, Object> err(int code, String msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("errcode", code);
		r.put("errmsg", msg);
		return r;
	}

	private static Map<String, Object> notFound(Long id) {
		Map<String, Object> r = err(60003, "department not found: " + id);
		r.put("_status", 404);
		return r;
	}

	private static Long num(Object o) {
		try {
			return o == null ? null : o instanceof Number ? ((Number) o).longValue() : Long.valueOf(o.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private static String enc(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Just enough JSON: objects, arrays, strings, integers/decimals, true, false, null. */
	static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				while (skip() != '}') {
					String k = (String) value();
					skip();
					i++; // ':'
					m.put(k, value());
					if (skip() == ',') {
						i++;
					}
				}
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				while (skip() != ']') {
					l.add(value());
					if (skip() == ',') {
						i++;
					}
				}
				i++;
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch == '\\') {
						ch = s.charAt(++i);
						if (ch == 'u') {
							ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
							i += 4;
						} else {
							ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
						}
					}
					b.append(ch);
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false")) {
				return Boolean.valueOf(word);
			}
			if (word.equals("null")) {
				return null;
			}
			return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
		}

		private char skip() {
			while (Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			return s.charAt(i);
		}

		static String write(Object o) {
			if (o == null || o instanceof Number || o instanceof Boolean) {
				return String.valueOf(o);
			}
			StringBuilder b = new StringBuilder();
			if (o instanceof Map) {
				b.append('{');
				((Map<?, ?>) o).forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(write(String.valueOf(k))).append(':').append(write(v)));
				return b.append('}').toString();
			}
			if (o instanceof List) {
				b.append('[');
				((List<?>) o).forEach(v -> b.append(b.length() > 1 ? "," : "").append(write(v)));
				return b.append(']').toString();
			}
			b.append('"');
			for (char c : o.toString().toCharArray()) {
				b.append(c == '"' ? "\\\"" : c == '\\' ? "\\\\" : c == '\n' ? "\\n" : c == '\r' ? "\\r" : c == '\t' ? "\\t" : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return b.append('"').toString();
		}
	}
}
