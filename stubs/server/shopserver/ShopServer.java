// The stand-in shop server for this project's tests: an in-process HTTP server (JDK HttpServer + Gson)
// that answers every HyxUrl endpoint from the state in Store.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class ShopServer {

	/** One request: its form, multipart or query values (empty ones dropped) and uploaded files. */
	public static class Req {
		public final Map<String, String> params = new HashMap<>();
		/** Part name -> the name the stored file is served under. */
		public final Map<String, String> files = new LinkedHashMap<>();
		public final Store store;
		public final String base;

		Req(Store store, String base) {
			this.store = store;
			this.base = base;
		}

		public String get(String k) {
			return params.get(k);
		}

		public boolean has(String k) {
			return params.containsKey(k);
		}

		/** The absolute URL of an image the server serves. */
		public String img(String name) {
			return name == null || name.isEmpty() ? "" : base + "img/" + name;
		}
	}

	private static ShopServer instance;
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public final Store store = new Store();
	public final String base;
	private final Map<String, Function<Req, Object>> routes = new HashMap<>();

	private ShopServer(String base) {
		this.base = base;
		store.reset();
		AccountApi.register(routes);
		BrowseApi.register(routes);
		OrderApi.register(routes);
	}

	/** Starts the server where the system property hyx.server points, once; later calls return it. */
	public static synchronized ShopServer start() {
		if (instance != null) return instance;
		String base = System.getProperty("hyx.server", "http://localhost:18080/");
		if (!base.endsWith("/")) base += "/";
		ShopServer server = new ShopServer(base);
		try {
			URI uri = URI.create(base);
			InetAddress host = InetAddress.getByName(uri.getHost());
			if (!host.isLoopbackAddress()) host = InetAddress.getLoopbackAddress();
			HttpServer http = HttpServer.create(new InetSocketAddress(host, uri.getPort() < 0 ? 80 : uri.getPort()), 0);
			String path = uri.getPath().isEmpty() ? "/" : uri.getPath();
			http.createContext(path, ex -> server.handle(ex, ex.getRequestURI().getPath().substring(path.length())));
			http.start();
		} catch (IOException e) {
			throw new IllegalStateException("shop server on " + base, e);
		}
		instance = server;
		return server;
	}

	public static ShopServer get() {
		return instance;
	}

	/** Reloads the seed data (tests call this before each test). */
	public static void reset() {
		start().store.reset();
	}

	private void handle(HttpExchange ex, String route) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			if (route.startsWith("img/")) {
				String name = route.substring(4);
				byte[] file = store.files.get(name);
				send(ex, 200, name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png",
						file != null ? file : png(name));
				return;
			}
			Function<Req, Object> h = routes.get(route);
			if (h == null) {
				send(ex, 404, "application/json; charset=utf-8", json(map("result", "0")));
				return;
			}
			Req r = new Req(store, base);
			parseForm(r, ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
			} else {
				parseForm(r, new String(body, StandardCharsets.UTF_8));
			}
			Object reply;
			synchronized (store) {
				reply = h.apply(r);
			}
			if (reply instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
			else send(ex, 200, "application/json; charset=utf-8", json(reply));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", json(map("result", "0")));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] json(Object o) {
		return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static void parseForm(Req r, String s) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i <= 0) continue;
			String v = URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			if (!v.isEmpty()) r.params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), v);
		}
	}

	/** Text parts become values; file parts are kept in store.files and served under a new name. */
	private void parseMultipart(Req r, byte[] body, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0 || start >= body.length) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null) {
				if (data.length > 0) {
					String stored = "up" + store.newId() + (file.toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg");
					store.files.put(stored, data);
					r.files.put(name, stored);
				}
			} else if (name != null && data.length > 0) {
				r.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	/** A small solid-colour PNG whose colour follows the name. */
	static byte[] png(String name) {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
		for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// Small helpers shared by the handlers.

	/** An ordered JSON object from key, value pairs. */
	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	public static Map<String, Object> result(String code) {
		return map("result", code);
	}

	public static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	public static double num(String s) {
		try {
			return s == null ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** Payment deadline text: one day after the order time. */
	public static String deadline(String time) {
		return LocalDateTime.parse(time, TIME).plusDays(1).format(TIME);
	}

	static String html(String title, String img, String... paragraphs) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(esc(title)).append("</title></head><body><h1>").append(esc(title)).append("</h1>");
		if (!img.isEmpty()) b.append("<img src=\"").append(esc(img)).append("\" width=\"100%\">");
		for (String p : paragraphs) b.append("<p>").append(esc(p)).append("</p>");
		return b.append("</body></html>").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
