package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the news and tracking server, which can't be had. On 127.0.0.1 it serves
 * GET /news?chan_id=ID, the items of stubs/newsserver/news.tsv for that channel as a JSON array;
 * GET /img/NAME.png, a small plain thumbnail; GET /article/N, a plain page; and POST /track,
 * whose form fields it keeps in {@link #posts} and answers with the status "1".
 */
public class NewsServer implements HttpHandler {

	public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<String[]> items = new ArrayList<String[]>();
	private final HttpServer server;

	public NewsServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/newsserver/news.tsv"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#")) {
				items.add(line.split("\t"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		if (path.equals("/news")) {
			StringBuilder json = new StringBuilder("[");
			for (String[] it : items) {
				if (it[0].equals(query.get("chan_id"))) {
					json.append(json.length() > 1 ? "," : "").append("{\"title\":\"").append(it[1])
							.append("\",\"thumbnail_pic\":\"").append(absolute(it[2]))
							.append("\",\"date\":\"").append(it[3]).append("\",\"source\":\"").append(it[4])
							.append("\",\"url\":\"").append(absolute(it[5])).append("\",\"pk\":\"").append(it[6]).append("\"}");
				}
			}
			send(ex, "application/json; charset=utf-8", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/img/")) {
			BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
			for (int x = 0; x < 120; x++) {
				for (int y = 0; y < 90; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(ex, "image/png", png.toByteArray());
		} else if (path.equals("/track")) {
			posts.add(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			send(ex, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, "text/html; charset=utf-8", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
		}
	}

	private String absolute(String value) {
		return value.startsWith("/") ? url() + value : value;
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
