// Stand-in for the theme content server (.../Lockscreen/ list and thumbnails), served locally on
// 127.0.0.1 from a catalogue file and the thumbs/ folder beside it.
package com.example.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ContentServer {

	private final HttpServer server;
	private final File catalogue;

	private ContentServer(HttpServer server, File catalogue) {
		this.server = server;
		this.catalogue = catalogue;
	}

	public static ContentServer start(File catalogue, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final ContentServer content = new ContentServer(server, catalogue);
		server.createContext("/Lockscreen/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				content.handle(exchange);
			}
		});
		server.start();
		return content;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Lockscreen/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (!"GET".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, "text/plain", "GET only".getBytes("UTF-8"));
			} else if (path.equals("/Lockscreen/_list")) {
				list(exchange);
			} else if (path.matches("/Lockscreen/thumbs/[A-Za-z0-9_-]+\\.png")) {
				File file = new File(new File(catalogue.getAbsoluteFile().getParentFile(), "thumbs"), path.substring(path.lastIndexOf('/') + 1));
				if (file.isFile()) {
					reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
				} else {
					reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				}
			} else {
				reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			}
		} catch (Exception e) {
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private void list(HttpExchange exchange) throws IOException {
		int page = -1;
		int size = -1;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
			try {
				if (kv[0].equals("page")) {
					page = Integer.parseInt(value);
				} else if (kv[0].equals("pagesize")) {
					size = Integer.parseInt(value);
				}
			} catch (NumberFormatException e) {
				reply(exchange, 400, "text/plain", ("bad " + kv[0]).getBytes("UTF-8"));
				return;
			}
		}
		if (page < 1 || size < 1) {
			reply(exchange, 400, "text/plain", "page and pagesize must be positive numbers".getBytes("UTF-8"));
			return;
		}
		String text = new String(Files.readAllBytes(catalogue.toPath()), "UTF-8").replace("{base}", baseUrl());
		List<String> items = objects(text);
		StringBuilder body = new StringBuilder("{\"data\": [");
		long from = (long) (page - 1) * size;
		for (long i = from; i < items.size() && i < from + size; i++) {
			body.append(i > from ? ", " : "").append(items.get((int) i));
		}
		reply(exchange, 200, "application/json; charset=utf-8", body.append("]}").toString().getBytes("UTF-8"));
	}

	private static List<String> objects(String json) {
		List<String> out = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		boolean quoted = false;
		boolean escaped = false;
		for (int i = 0; i < json.length(); i++) {
			char c = json.charAt(i);
			if (quoted) {
				if (escaped) {
					escaped = false;
				} else if (c == '\\') {
					escaped = true;
				} else if (c == '"') {
					quoted = false;
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == '{' && depth++ == 0) {
				start = i;
			} else if (c == '}' && --depth == 0) {
				out.add(json.substring(start, i + 1));
			}
		}
		return out;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
