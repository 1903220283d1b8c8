// Stand-in for the app's backend API server: the /v2 contract over HTTP, with state kept in memory.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiServer {

	static final int PAGE_SIZE = 4;
	static final Gson GSON = new Gson();

	interface Route {
		Object handle(Req r);
	}

	/** An answer other than success: {code, msg}; on bare-array routes it becomes []. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class Upload {
		String name, fileName;
		byte[] bytes;
	}

	private static class Entry {
		String method;
		String[] parts;
		boolean bare;
		Route route;
	}

	private final HttpServer http;
	final Store store;
	private final List<Entry> routes = new ArrayList<Entry>();

	private ApiServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
		MemberRoutes.register(this);
		ClubRoutes.register(this);
		TeamRoutes.register(this);
		EventRoutes.register(this);
	}

	public static ApiServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			final ApiServer s = new ApiServer(http, Store.load());
			http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					s.serve(ex);
				}
			});
			http.start();
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	/** The SMS code last sent to this phone (what its owner would read on it). */
	public String lastSmsCode(String cellphone) {
		synchronized (store) {
			return store.smsCodes.get(cellphone);
		}
	}

	void get(String path, Route r) {
		add("GET", path, false, r);
	}

	void post(String path, Route r) {
		add("POST", path, false, r);
	}

	/** A route whose answer is a bare JSON array, also on failure. */
	void bare(String method, String path, Route r) {
		add(method, path, true, r);
	}

	private void add(String method, String path, boolean bare, Route r) {
		Entry e = new Entry();
		e.method = method;
		e.parts = path.split("/");
		e.bare = bare;
		e.route = r;
		routes.add(e);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/files/")) {
				byte[] img;
				synchronized (store) {
					img = image(path.substring(7));
				}
				send(ex, img == null ? 404 : 200, img == null ? new byte[0] : img, path.endsWith(".png") ? "image/png" : "image/jpeg");
				return;
			}
			if (path.startsWith("/pages/")) {
				String html;
				synchronized (store) {
					html = store.page(path.substring(7));
				}
				send(ex, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
				return;
			}
			Req r = new Req(this, ex);
			Entry found = null;
			for (int pass = 0; pass < 2 && found == null; pass++) {
				for (Entry e : routes) {
					if (e.method.equals(ex.getRequestMethod()) && match(e.parts, path, pass == 1, r)) {
						found = e;
						break;
					}
				}
			}
			Object out;
			if (found == null) {
				out = fail("4004", "没有这个接口");
			} else {
				try {
					synchronized (store) {
						out = found.route.handle(r);
					}
				} catch (Fail f) {
					out = found.bare ? Collections.emptyList() : fail(f.code, f.getMessage());
				}
			}
			send(ex, 200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 200, GSON.toJson(fail("5000", "服务器错误")).getBytes(StandardCharsets.UTF_8),
					"application/json; charset=utf-8");
		}
	}

	/** Exact routes first (pass 0), then routes with {placeholders} (pass 1). */
	private static boolean match(String[] parts, String path, boolean vars, Req r) {
		String[] got = path.split("/");
		if (got.length != parts.length) {
			return false;
		}
		Map<String, String> found = new HashMap<String, String>();
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].startsWith("{")) {
				if (!vars) {
					return false;
				}
				found.put(parts[i].substring(1, parts[i].length() - 1), Req.decode(got[i], false));
			} else if (!parts[i].equals(got[i])) {
				return false;
			}
		}
		r.vars = found;
		return true;
	}

	private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Uploaded images as stored; seeded ones (seed-*) drawn as a small solid PNG. */
	private byte[] image(String name) {
		byte[] b = store.files.get(name);
		if (b == null && name.startsWith("seed-")) {
			b = solidPng(name);
			store.files.put(name, b);
		}
		return b;
	}

	static byte[] solidPng(String name) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.8f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- answers ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	static Map<String, Object> ok(Object data) {
		return m("code", "1", "msg", "成功", "data", data);
	}

	static Map<String, Object> done(String msg) {
		return m("code", "1", "msg", msg);
	}

	static Map<String, Object> fail(String code, String msg) {
		return m("code", code, "msg", msg);
	}

	static <T> List<T> page(List<T> all, Req r) {
		int page = Math.max(1, r.i("page", 1));
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	/** One incoming request: query and form/multipart fields, uploads, path variables. */
	static class Req {
		final ApiServer server;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final List<Upload> uploads = new ArrayList<Upload>();
		Map<String, String> vars = new HashMap<String, String>();
		final String host;

		Req(ApiServer server, HttpExchange ex) throws IOException {
			this.server = server;
			String h = ex.getRequestHeaders().getFirst("Host");
			host = "http://" + (h == null ? "127.0.0.1:" + server.port() : h);
			form(ex.getRequestURI().getRawQuery(), false);
			if ("POST".equals(ex.getRequestMethod())) {
				byte[] body = readAll(ex.getRequestBody());
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.toLowerCase().startsWith("multipart/")) {
					multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
				} else {
					form(new String(body, StandardCharsets.ISO_8859_1), true);
				}
			}
		}

		private void form(String raw, boolean plus) {
			if (raw == null || raw.isEmpty()) {
				return;
			}
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = decode(eq < 0 ? pair : pair.substring(0, eq), plus);
				params.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1), plus));
			}
		}

		/** Raw UTF-8 (read as Latin-1 chars) or %-encoded text, to a Java string. */
		static String decode(String s, boolean plus) {
			byte[] in = s.getBytes(StandardCharsets.ISO_8859_1);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < in.length; i++) {
				if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
					out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
					i += 2;
				} else if (plus && in[i] == '+') {
					out.write(' ');
				} else {
					out.write(in[i]);
				}
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}

		private static int hex(byte b) {
			return Character.digit((char) b, 16);
		}

		private void multipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String delim = "--" + boundary;
			int pos = text.indexOf(delim);
			while (pos >= 0) {
				int start = pos + delim.length();
				if (text.startsWith("--", start)) {
					break;
				}
				int headEnd = text.indexOf("\r\n\r\n", start);
				int next = text.indexOf("\r\n" + delim, headEnd);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = text.substring(start, headEnd);
				String name = attr(head, "name");
				String fileName = attr(head, "filename");
				byte[] data = new byte[next - headEnd - 4];
				System.arraycopy(body, headEnd + 4, data, 0, data.length);
				if (fileName == null) {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				} else {
					Upload u = new Upload();
					u.name = name;
					u.fileName = fileName;
					u.bytes = data;
					uploads.add(u);
				}
				pos = next + 2;
			}
		}

		private static String attr(String head, String key) {
			int i = head.indexOf("; " + key + "=\"");
			if (i < 0) {
				return null;
			}
			i += key.length() + 4;
			return new String(head.substring(i, head.indexOf('"', i)).getBytes(StandardCharsets.ISO_8859_1),
					StandardCharsets.UTF_8);
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}

		String p(String name) {
			return params.get(name);
		}

		/** A required field: missing or blank answers 4005. */
		String need(String name) {
			String v = params.get(name);
			if (v == null || v.trim().isEmpty()) {
				throw new Fail("4005", "缺少参数" + name);
			}
			return v.trim();
		}

		int i(String name, int def) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (RuntimeException e) {
				return def;
			}
		}

		int id(String name) {
			try {
				return Integer.parseInt(need(name));
			} catch (NumberFormatException e) {
				throw new Fail("4005", "参数错误" + name);
			}
		}

		int var(String name) {
			try {
				return Integer.parseInt(vars.get(name));
			} catch (NumberFormatException e) {
				throw new Fail("4004", "不存在");
			}
		}

		Double d(String name) {
			try {
				double v = Double.parseDouble(params.get(name).trim());
				return Double.isNaN(v) || v == 0 ? null : v;
			} catch (RuntimeException e) {
				return null;
			}
		}

		/** key, key[], key[0..n] (loopj list encoding), in order. */
		List<String> list(String name) {
			List<String> out = new ArrayList<String>();
			for (Map.Entry<String, String> e : params.entrySet()) {
				String k = e.getKey();
				if (k.equals(name) || k.equals(name + "[]") || k.matches(java.util.regex.Pattern.quote(name) + "\\[\\d+\\]")) {
					for (String v : e.getValue().split(",")) {
						if (!v.trim().isEmpty()) {
							out.add(v.trim());
						}
					}
				}
			}
			return out;
		}

		/** The logged-in member named by accessToken + userId, else the session-expired answer. */
		Store.Member me() {
			Store.Member m = viewer();
			if (m == null) {
				throw new Fail("-2", "登录已过期");
			}
			return m;
		}

		/** As me(), but anonymous (null) when no token is given. */
		Store.Member viewer() {
			String token = params.get("accessToken");
			if (token == null || token.isEmpty() || "null".equals(token)) {
				return null;
			}
			Store.Member m = server.store.byToken(token);
			if (m == null || !String.valueOf(m.memberId).equals(params.get("userId"))) {
				throw new Fail("-2", "登录已过期");
			}
			return m;
		}

		/** Stores the first uploaded file (or the one named field) and returns its absolute URL. */
		String saveUpload(String field) {
			for (Upload u : uploads) {
				if (field == null || field.equals(u.name)) {
					String name = "up-" + (++server.store.seq) + ext(u.fileName);
					server.store.files.put(name, u.bytes);
					return "/files/" + name;
				}
			}
			return null;
		}

		private static String ext(String fileName) {
			int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
			return dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase();
		}

		/** Seeded and stored URLs are kept as /files/...; answers carry them absolute, on the asked host. */
		String abs(String url) {
			return url != null && url.startsWith("/") ? host + url : url;
		}
	}
}
