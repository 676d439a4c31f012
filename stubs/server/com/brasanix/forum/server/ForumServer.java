// Stand-in for the forum server, which cannot be had: a small replacement
// that answers the app's forum API from seed data (seed.json) kept in memory.
package com.brasanix.forum.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;
import org.json.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ForumServer {
	private static final class Err extends Exception {
		Err(String code) { super(code); }
	}

	private final File dir;
	private final String forumKey;
	private final List<JSONObject> users, boards, topics, replies, annos, games;
	private final List<long[]> favors = new ArrayList<>(); // {userId, topicId}
	private final Map<Long, String> tokens = new HashMap<>();
	private final SecureRandom rnd = new SecureRandom();
	private HttpServer server;
	private String baseUrl = "";

	public ForumServer(File seedFile) {
		dir = seedFile.getAbsoluteFile().getParentFile();
		try {
			JSONObject s = new JSONObject(Files.readString(seedFile.toPath(), UTF_8));
			forumKey = s.optString("forumKey");
			users = list(s, "users");
			boards = list(s, "boards");
			topics = list(s, "topics");
			replies = list(s, "replies");
			annos = list(s, "annos");
			games = list(s, "games");
			for (JSONObject f : list(s, "favors")) favors.add(new long[] {f.optLong("user"), f.optLong("topic")});
		} catch (IOException | JSONException e) {
			throw new IllegalArgumentException("Cannot read seed " + seedFile, e);
		}
	}

	public ForumServer start(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/forum/", this::handle);
		server.start();
		baseUrl = "http://localhost:" + server.getAddress().getPort() + "/forum/img/";
		return this;
	}

	public void stop() {
		if (server != null) server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		String xml = Files.readString(Path.of("src/main/res/values/strings.xml"), UTF_8);
		Matcher m = Pattern.compile("<string\\s+name=\"mc_forum_base_request_domain_url\"[^>]*>([^<]*)<").matcher(xml);
		if (!m.find()) throw new IllegalStateException("mc_forum_base_request_domain_url not in strings.xml");
		String url = m.group(1).trim();
		int port = URI.create(url).getPort();
		new ForumServer(new File("stubs/server/seed.json")).start(port < 0 ? 80 : port);
		System.out.println("Forum server on " + url);
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath().substring("/forum/".length());
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			if (path.startsWith("img/")) {
				File f = new File(dir, "img/" + path.substring(path.lastIndexOf('/') + 1));
				if (f.getName().startsWith(".") || !f.isFile()) send(ex, 404, "text/plain", new byte[0]);
				else send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				return;
			}
			if (path.equals("game/playGame")) {
				JSONObject g = find(games, num(p, "topicId"));
				if (g == null) send(ex, 404, "text/plain", new byte[0]);
				else send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + esc(g.optString("name")) + "</h1><p>"
						+ esc(g.optString("desc")) + "</p></body></html>").getBytes(UTF_8));
				return;
			}
			parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			JSONObject r;
			try {
				synchronized (this) { r = api(path, p); }
			} catch (Err e) {
				r = fail(e.getMessage());
			} catch (RuntimeException | JSONException e) {
				r = fail("params_error");
			}
			send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) ex.getResponseBody().write(body);
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	private JSONObject api(String path, Map<String, String> p) throws Err, JSONException {
		if (!forumKey.equals(str(p, "forumKey"))) throw new Err("forum_key_error");
		JSONObject r = new JSONObject().put("rs", 1);
		switch (path) {
			case "user/login": {
				JSONObject u = byEmail(str(p, "email"));
				if (u == null || !u.optString("password").equalsIgnoreCase(str(p, "password"))) throw new Err("login_fail");
				String token = hex();
				tokens.put(id(u), token);
				return put(r, "user_id", id(u), "nick_name", u.optString("nick_name"), "token", token, "secret", hex());
			}
			case "user/getUserByEmail": {
				JSONObject u = byEmail(str(p, "email"));
				if (u == null) throw new Err("email_not_exist");
				return put(r, "user_id", id(u), "nick_name", u.optString("nick_name"));
			}
			case "user/resetPassword": {
				if (str(p, "password").isEmpty()) throw new Err("password_empty");
				JSONObject u = find(users, num(p, "userId"));
				if (u == null) throw new Err("user_not_exist");
				u.put("password", str(p, "password").toLowerCase(Locale.ROOT));
				tokens.remove(id(u));
				return r;
			}
			case "board/list": {
				JSONArray a = new JSONArray();
				for (JSONObject b : boards)
					a.put(put(new JSONObject(), "board_id", id(b), "board_name", b.optString("name"),
							"topic_total_num", topics.stream().filter(t -> t.optLong("board") == id(b)).count()));
				return r.put("list", a);
			}
			case "topic/list": {
				long bid = num(p, "boardId");
				if (bid != 0 && find(boards, bid) == null) throw new Err("board_not_exist");
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject t : topics) if (bid == 0 || t.optLong("board") == bid) l.add(t);
				Comparator<JSONObject> c = Comparator.comparingLong(this::lastReply);
				c = c.thenComparingLong(ForumServer::id).reversed();
				if (bid != 0) c = Comparator.<JSONObject>comparingInt(t -> -t.optInt("top")).thenComparing(c);
				l.sort(c);
				paged(r, topicsJson(l), p);
				if (bid != 0 && page(p) == 1) {
					List<JSONObject> an = new ArrayList<>();
					for (JSONObject a : annos) if (a.optLong("board") == bid) an.add(a);
					an.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("date")).reversed());
					JSONArray a = new JSONArray();
					for (JSONObject x : an) a.put(annoJson(new JSONObject(), x));
					r.put("anno_list", a);
				}
				return r;
			}
			case "anno/get": {
				JSONObject a = find(annos, num(p, "annoId"));
				if (a == null) throw new Err("anno_not_exist");
				return annoJson(r, a).put("content", parts(a.opt("content"), a.optString("title")));
			}
			case "posts/list": {
				JSONObject t = topic(p);
				List<JSONObject> l = repliesOf(id(t));
				l.sort(Comparator.comparingLong((JSONObject x) -> x.optLong("date")).thenComparingLong(ForumServer::id).reversed());
				JSONArray a = new JSONArray();
				for (JSONObject x : l) a.put(replyJson(x));
				r.put("topic", topicJson(t).put("content", parts(t.opt("content"), t.optString("title"))));
				return paged(r, a, p);
			}
			case "posts/reply": {
				JSONObject u = login(p);
				if (str(p, "content").trim().isEmpty()) throw new Err("content_empty");
				JSONObject t = topic(p);
				if (t.optInt("status", 1) == 2) throw new Err("topic_closed");
				long q = num(p, "replyPostsId"), id = 1000;
				JSONObject qr = find(replies, q);
				if (q != 0 && (qr == null || qr.optLong("topic") != id(t))) throw new Err("reply_not_exist");
				for (JSONObject x : replies) id = Math.max(id, id(x));
				replies.add(put(new JSONObject(), "id", ++id, "topic", id(t), "user", id(u), "date",
						System.currentTimeMillis(), "content", str(p, "content"), "quote_reply_id", q));
				return r.put("reply_posts_id", id);
			}
			case "user/replyList": {
				long uid = uid(p);
				Map<Long, Long> newest = new HashMap<>();
				for (JSONObject x : replies) if (x.optLong("user") == uid) newest.merge(x.optLong("topic"), x.optLong("date"), Math::max);
				List<JSONObject> l = new ArrayList<>();
				for (JSONObject t : topics) if (newest.containsKey(id(t))) l.add(t);
				l.sort(Comparator.comparingLong((JSONObject t) -> newest.get(id(t))).thenComparingLong(ForumServer::id).reversed());
				return paged(r, topicsJson(l), p);
			}
			case "favor/list": {
				long uid = uid(p);
				List<JSONObject> l = new ArrayList<>();
				for (long[] f : favors) if (f[0] == uid && find(topics, f[1]) != null) l.add(find(topics, f[1]));
				return paged(r, topicsJson(l), p);
			}
			case "favor/del": {
				long uid = id(login(p)), tid = num(p, "topicId");
				if (!favors.removeIf(f -> f[0] == uid && f[1] == tid)) throw new Err("favor_not_exist");
				return r;
			}
			case "info/post": {
				JSONObject t = topic(p), u = user(str(p, "accessToken"));
				int n = 0, mine = 0;
				for (long[] f : favors) if (f[1] == id(t)) { n++; if (u != null && f[0] == id(u)) mine = 1; }
				return put(r, "content", parts(t.opt("content"), t.optString("title")), "link_url", t.optString("link_url"),
						"favor_num", n, "is_favors", mine, "base_url", baseUrl);
			}
			case "search": {
				login(p);
				String k = str(p, "keyword").trim().toLowerCase(Locale.ROOT);
				if (k.isEmpty()) throw new Err("keyword_empty");
				JSONArray a = new JSONArray();
				for (JSONObject t : topics)
					if (t.optString("title").toLowerCase(Locale.ROOT).contains(k)) a.put(put(new JSONObject(), "topic_id", id(t),
							"board_id", t.optLong("board"), "user_id", t.optLong("user"), "title", t.optString("title"), "baike_type", 1));
				for (JSONObject b : boards)
					if (b.optString("name").toLowerCase(Locale.ROOT).contains(k)) a.put(put(new JSONObject(), "topic_id", 0,
							"board_id", id(b), "user_id", 0, "title", b.optString("name"), "baike_type", 2));
				return paged(r, a, p);
			}
			case "game/list": {
				JSONArray a = new JSONArray();
				for (JSONObject g : games) a.put(put(new JSONObject(), "game_id", id(g), "game_name", g.optString("name"),
						"game_icon", baseUrl + g.optString("icon"), "game_desc", g.optString("desc")));
				return r.put("list", a);
			}
			default:
				throw new Err("params_error");
		}
	}

	private JSONObject login(Map<String, String> p) throws Err {
		JSONObject u = user(str(p, "accessToken"));
		if (u == null) throw new Err("not_login");
		return u;
	}

	/** userId param, or the token's user when 0; requires login. */
	private long uid(Map<String, String> p) throws Err {
		long u = id(login(p));
		return num(p, "userId") == 0 ? u : num(p, "userId");
	}

	private JSONObject user(String token) {
		for (Map.Entry<Long, String> e : tokens.entrySet()) if (e.getValue().equals(token)) return find(users, e.getKey());
		return null;
	}

	private JSONObject byEmail(String email) {
		for (JSONObject u : users) if (u.optString("email").equalsIgnoreCase(email.trim())) return u;
		return null;
	}

	private JSONObject topic(Map<String, String> p) throws Err {
		JSONObject t = find(topics, num(p, "topicId"));
		if (t == null) throw new Err("topic_not_exist");
		return t;
	}

	private List<JSONObject> repliesOf(long topicId) {
		return replies.stream().filter(x -> x.optLong("topic") == topicId).collect(Collectors.toList());
	}

	private long lastReply(JSONObject t) {
		long d = t.optLong("date");
		for (JSONObject x : repliesOf(id(t))) d = Math.max(d, x.optLong("date"));
		return d;
	}

	private JSONArray topicsJson(List<JSONObject> l) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject t : l) a.put(topicJson(t));
		return a;
	}

	private JSONObject topicJson(JSONObject t) throws JSONException {
		JSONObject b = find(boards, t.optLong("board")), u = find(users, t.optLong("user")), o = new JSONObject();
		for (String k : "hits top hot essence type upload_type source_type".split(" ")) o.put(k, t.optInt(k));
		for (String k : "title pic_path location source_name".split(" ")) o.put(k, t.optString(k));
		return put(o, "topic_id", id(t), "board_id", t.optLong("board"), "board_name", b == null ? "" : b.optString("name"),
				"user_id", t.optLong("user"), "user_nick_name", u == null ? "" : u.optString("nick_name"),
				"replies", repliesOf(id(t)).size(), "status", t.optInt("status", 1), "distance", t.optInt("distance", -1),
				"create_date", t.optLong("date"), "last_reply_date", lastReply(t));
	}

	private JSONObject replyJson(JSONObject x) throws JSONException {
		JSONObject u = find(users, x.optLong("user")), q = find(replies, x.optLong("quote_reply_id"));
		JSONObject qu = q == null ? null : find(users, q.optLong("user"));
		return put(new JSONObject(), "reply_posts_id", id(x), "reply_user_id", x.optLong("user"),
				"user_nick_name", u == null ? "" : u.optString("nick_name"), "icon", u == null ? "" : u.optString("icon"),
				"posts_date", x.optLong("date"), "content", parts(x.opt("content"), ""), "status", x.optInt("status", 1),
				"is_quote", q == null ? 0 : 1, "quote_user_name", qu == null ? "" : qu.optString("nick_name"),
				"quote_content", q == null ? "" : plain(parts(q.opt("content"), "")));
	}

	private static JSONObject annoJson(JSONObject o, JSONObject a) throws JSONException {
		return put(o, "anno_id", id(a), "board_id", a.optLong("board"), "title", a.optString("title"),
				"author", a.optString("author"), "start_date", a.optLong("date"));
	}

	/** Content as parts: a seed array is copied; a plain string (or nothing) becomes one text part. */
	private static JSONArray parts(Object c, String fallback) throws JSONException {
		if (c instanceof JSONArray) return new JSONArray(c.toString());
		return new JSONArray().put(put(new JSONObject(), "type", 0, "infor", c == null ? fallback : c.toString()));
	}

	private static String plain(JSONArray parts) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < parts.length(); i++) {
			JSONObject o = parts.optJSONObject(i);
			if (o != null && o.optInt("type") == 0) b.append(o.optString("infor"));
		}
		return b.toString();
	}

	private JSONObject paged(JSONObject r, JSONArray all, Map<String, String> p) throws JSONException {
		long page = page(p), size = num(p, "pageSize") > 0 ? Math.min(num(p, "pageSize"), 1_000_000) : 20, n = all.length();
		JSONArray a = new JSONArray();
		for (long i = (page - 1) * size; i < Math.min(n, page * size); i++) a.put(all.opt((int) i));
		return put(r, "list", a, "total_num", n, "has_next", page * size < n ? 1 : 0, "base_url", baseUrl);
	}

	private static long page(Map<String, String> p) {
		return Math.min(Math.max(num(p, "page"), 1), 1_000_000);
	}

	private static String str(Map<String, String> p, String k) {
		return p.getOrDefault(k, "");
	}

	private static long num(Map<String, String> p, String k) {
		try { return Long.parseLong(str(p, k).trim()); } catch (NumberFormatException e) { return 0; }
	}

	private static long id(JSONObject o) {
		return o.optLong("id");
	}

	private static JSONObject find(List<JSONObject> l, long id) {
		for (JSONObject o : l) if (id(o) == id) return o;
		return null;
	}

	private static JSONObject put(JSONObject o, Object... kv) throws JSONException {
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static List<JSONObject> list(JSONObject s, String key) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = s.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	private static JSONObject fail(String code) {
		try { return new JSONObject().put("rs", 0).put("errcode", code); } catch (JSONException e) { throw new IllegalStateException(e); }
	}

	private String hex() {
		byte[] b = new byte[16];
		rnd.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) s.append(String.format("%02x", x));
		return s.toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
