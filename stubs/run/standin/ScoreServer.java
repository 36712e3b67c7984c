/*
 * Stand-in for the game's score server (http://score-server.example/), which can't be had here:
 * a small HTTP server on 127.0.0.1 that registers users (GET /make_new) and keeps each user's best
 * survival score for each character (GET /set_score). The game's URLs stay as they are: start()
 * points the JVM's http.proxyHost / http.proxyPort settings at this server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScoreServer implements HttpHandler {
	private static class User {
		String nickname;
		String secretId;
		Map<Integer, Integer> best = new HashMap<Integer, Integer>();
	}

	private final Map<String, User> users = new HashMap<String, User>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;
	private long nextId = 1;

	private ScoreServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts on a free port of 127.0.0.1 and routes the JVM's plain HTTP through it. */
	public static ScoreServer start() throws IOException {
		ScoreServer scoreServer = new ScoreServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(scoreServer.server.getAddress().getPort()));
		return scoreServer;
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		String answer = null;
		if (path.equals("/make_new"))
			answer = makeNew(query.get("nickname"));
		else if (path.equals("/set_score"))
			answer = setScore(query);

		byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String makeNew(String nickname) {
		if (nickname == null || nickname.isEmpty())
			return "{\"error\":\"illegal\"}";
		User user = new User();
		user.nickname = nickname;
		user.secretId = String.format("%016x", random.nextLong());
		long id = nextId++;
		users.put(String.valueOf(id), user);
		return "{\"nickname\":" + JSONObject.quote(nickname) + ",\"id\":" + id + ",\"secret_id\":\"" + user.secretId
				+ "\"}";
	}

	private String setScore(Map<String, String> query) {
		User user = users.get(query.get("id"));
		if (user == null || !user.secretId.equals(query.get("secret_id")))
			return "{\"error\":\"no_user\"}";
		int chara;
		int score;
		try {
			chara = Integer.parseInt(query.get("chara"));
			score = Integer.parseInt(query.get("score"));
		} catch (NumberFormatException e) {
			return "{\"error\":\"illegal\"}";
		}
		if (chara < 1 || chara > 18 || score < 0)
			return "{\"error\":\"illegal\"}";
		Integer best = user.best.get(chara);
		if (best != null && score <= best)
			return "{\"error\":\"no_update\"}";
		user.best.put(chara, score);
		return "{\"nickname\":" + JSONObject.quote(user.nickname) + "}";
	}
}
