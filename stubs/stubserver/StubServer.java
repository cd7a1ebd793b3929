// Stand-in for the shop's backend: a small HTTP server answering every AppAction action from a seeded store.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
	static final String BASE_PATH = "/action/ac_base/index";
	private final HttpServer http;
	private final JSONObject store;
	private final Actions actions;
	private final Map<String, Map<String, String>> last = new ConcurrentHashMap<>();

	public StubServer(int port) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get("stubs/stubserver/store.json")), StandardCharsets.UTF_8);
		store = JSON.parseObject(text);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		actions = new Actions(this);
		http.createContext("/", this::serve);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String root() {
		return "http://127.0.0.1:" + getPort();
	}

	public String baseUrl() {
		return root() + BASE_PATH;
	}

	public JSONObject store() {
		return store;
	}

	public Map<String, String> lastParams(String action) {
		return last.get(action);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.equals(BASE_PATH)) {
				JSONObject table = new JSONObject(true);
				for (Object name : store.getJSONArray("actions")) {
					table.put((String) name, root() + "/action/" + name);
				}
				send(ex, 200, "application/json", Actions.envelope(200, "ok", table));
			} else if (path.startsWith("/action/")) {
				String name = path.substring("/action/".length());
				Map<String, String> params = decode(new String(body, StandardCharsets.US_ASCII));
				last.put(name, params);
				String reply;
				synchronized (store) {
					reply = actions.handle(name, params);
				}
				send(ex, 200, "application/json", reply);
			} else {
				Object[] page;
				synchronized (store) {
					page = actions.page(path, query(ex.getRequestURI().getRawQuery()));
				}
				if (page == null) {
					send(ex, 404, "text/plain; charset=utf-8", "未找到");
				} else {
					send(ex, 200, (String) page[0], page[1]);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", "服务器错误");
		} finally {
			ex.close();
		}
	}

	/** a page's plain query; "a=1&&b=2" as the app appends it */
	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** form-encoded body whose values are Base64 of UTF-8 (a file's bytes stay Base64 text) */
	static Map<String, String> decode(String form) {
		Map<String, String> map = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			map.put(key, value);
		}
		for (Map.Entry<String, String> e : map.entrySet()) {
			if (!map.containsKey(e.getKey() + "@file")) {
				e.setValue(new String(Base64.getDecoder().decode(e.getValue()), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		StubServer server = new StubServer(Integer.parseInt(args[0]));
		server.start();
		System.out.println(server.baseUrl());
		Thread.currentThread().join();
	}
}
