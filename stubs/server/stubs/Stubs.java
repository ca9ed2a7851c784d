/*
 * Stand-in: the host of the stand-in servers of stubs/. It runs, on this machine, one plain HTTP
 * server (port 80) and one HTTPS server (port 443) and hands each request to the stand-in site
 * registered for its Host name (the names of stubs/hosts). The certificate is the one that the
 * build makes with keytool (target/stubs.jks), which the app's JVM also trusts.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Stubs {

	private static final Map<String, HttpHandler> SITES = new ConcurrentHashMap<String, HttpHandler>();
	private static boolean started;
	private static SSLContext sslContext;

	private Stubs() {
	}

	/** Starts every stand-in server once; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", Stubs::dispatch);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		for (String site : new String[] { "stubs.ContentServer", "stubs.AccountServer", "stubs.BettingServer", "stubs.PaymentServer" }) {
			try {
				Class.forName(site).getMethod("register").invoke(null);
			} catch (ClassNotFoundException e) {
				// that stand-in is not part of this build
			}
		}
		started = true;
	}

	/** Serves the given host names with the handler. */
	public static void register(HttpHandler handler, String... hosts) {
		for (String host : hosts) {
			SITES.put(host, handler);
		}
	}

	/** The stand-ins' TLS context, from the certificate that the build made. */
	public static synchronized SSLContext sslContext() throws Exception {
		if (sslContext == null) {
			char[] pass = "changeit".toCharArray();
			KeyStore store = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs.jks"))) {
				store.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(store, pass);
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), null, null);
		}
		return sslContext;
	}

	/** A data file of stubs/data. */
	public static File data(String name) {
		return new File(System.getProperty("stubs.data", "stubs/data"), name);
	}

	public static String readData(String name) throws IOException {
		return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
	}

	/** The query string and, for a form post, the body's fields, decoded. */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		if ("POST".equals(ex.getRequestMethod())) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || type.contains("form") || body.contains("=")) {
				parse(body, params);
			}
		}
		return params;
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	public static void reply(HttpExchange ex, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "");
			HttpHandler site = SITES.get(host);
			if (site == null) {
				reply(ex, 404, "text/plain", "no stand-in for " + host);
			} else {
				site.handle(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e));
		} finally {
			ex.close();
		}
	}
}
