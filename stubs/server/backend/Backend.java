/*
 * Stand-in for the app's web backend (http://<host>/learning/): the PHP scripts under ws_1_1/ and
 * the files under video-audio/, served by the JDK's HTTP server on the loopback address.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The server. Backend.start(port) runs one (port 0: a free one); Backend.shared() runs one per JVM
 * for tests and points the app at it (system property altevel.url); main runs it standalone.
 * POST or GET /learning/ws_1_1/<script> with form fields and query parameters answers the script
 * of that name (Scripts; 404 if none); GET or HEAD /learning/video-audio/<path> answers the file
 * (MediaFiles). Each request is logged on one line.
 */
public final class Backend {
	static final String WS = "/learning/ws_1_1/";
	static final String FILES = "/learning/video-audio/";
	/** System properties holding the shared server: its tables (an Object) and its URL. */
	private static final String TABLES = "altevel.backend.tables";
	private static final String URL = "altevel.url";

	private static Backend shared;

	private final HttpServer server;
	private final ExecutorService threads;
	private final Store store;

	private Backend(HttpServer server, ExecutorService threads, Store store) {
		this.server = server;
		this.threads = threads;
		this.store = store;
	}

	/** All scripts, each area adding its own. */
	static Scripts scripts() {
		Scripts scripts = new Scripts();
		AccountScripts.register(scripts);
		CatalogueScripts.register(scripts);
		CourseScripts.register(scripts);
		HomeScripts.register(scripts);
		NotificationScripts.register(scripts);
		PlaylistScripts.register(scripts);
		PlayerScripts.register(scripts);
		return scripts;
	}

	/**
	 * Starts a server on 127.0.0.1 at port (0: a free one) with fresh data from the seed file
	 * (system property altevel.seed, default stubs/server/seed.json under the working directory).
	 */
	public static Backend start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/learning/";
		final Store store = new Store(Store.readSeed(new File(System.getProperty("altevel.seed",
				"stubs/server/seed.json"))), url);
		final Scripts scripts = scripts();
		server.createContext("/learning/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String path = exchange.getRequestURI().getPath();
					if (path.startsWith(WS)) {
						script(exchange, path.substring(WS.length()), scripts, store);
					} else if (path.startsWith(FILES)) {
						MediaFiles.serve(exchange, path.substring(FILES.length()), store);
					} else {
						log(exchange.getRequestMethod() + " " + path + " 404");
						send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
					}
				} catch (RuntimeException e) {
					log(exchange.getRequestURI().getPath() + " failed: " + e);
					e.printStackTrace();
					send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
				} finally {
					exchange.close();
				}
			}
		});
		ExecutorService threads = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "backend");
				thread.setDaemon(true);
				return thread;
			}
		});
		server.setExecutor(threads);
		server.start();
		log("serving " + url);
		return new Backend(server, threads, store);
	}

	/**
	 * The server of this JVM, started on a free port at the first call, which also sets the system
	 * property altevel.url to its URL (call it before the app's Util class loads). A class loader
	 * other than the one that started it (another Robolectric sandbox) gets a Backend over the same
	 * data and URL, whose stop() does nothing.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized Backend shared() {
		if (shared == null) {
			synchronized (System.getProperties()) {
				Object tables = System.getProperties().get(TABLES);
				if (tables != null) {
					shared = new Backend(null, null,
							new Store((Map<String, List<Map<String, String>>>) tables, System.getProperty(URL)));
				} else {
					try {
						shared = start(0);
					} catch (IOException e) {
						throw new IllegalStateException(e);
					}
					System.setProperty(URL, shared.url());
					System.getProperties().put(TABLES, shared.store.tables());
				}
			}
		}
		return shared;
	}

	/** "http://127.0.0.1:<port>/learning/", what Util.url takes. */
	public String url() {
		return store.url();
	}

	/** The data: seed plus what users did. */
	public Store store() {
		return store;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			threads.shutdownNow();
		}
	}

	/** Runs the server standalone: java backend.Backend [port] (default: a free port). */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		// the HTTP server's dispatcher thread keeps the JVM running
	}

	private static void script(HttpExchange exchange, String name, Scripts scripts, Store store) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		form(exchange.getRequestURI().getRawQuery(), fields);
		if ("POST".equals(exchange.getRequestMethod())) {
			form(new String(read(exchange.getRequestBody()), "UTF-8"), fields);
		}
		Script script = scripts.get(name);
		log(exchange.getRequestMethod() + " " + name + " " + fields + (script == null ? " 404" : ""));
		if (script == null) {
			send(exchange, 404, "text/plain; charset=utf-8", ("no script " + name).getBytes("UTF-8"));
			return;
		}
		// A test can make one script fail: the setting fail_script answers it 500, drop_script
		// closes its connection with no reply.
		if (name.equals(store.setting("fail_script"))) {
			throw new IllegalStateException("fail_script " + name);
		}
		if (name.equals(store.setting("drop_script"))) {
			throw new IOException("drop_script " + name);
		}
		Object reply = script.reply(fields, store);
		send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes("UTF-8"));
	}

	/** Adds the fields of a form body or query string; a field without "=" gets "". */
	private static void form(String text, Map<String, String> fields) throws IOException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Sends a whole reply; for HEAD only the headers, Content-Length included. */
	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			exchange.sendResponseHeaders(code, -1);
			return;
		}
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void log(String line) {
		System.out.println("[backend] " + line);
	}
}
