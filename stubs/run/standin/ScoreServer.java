/*
 * Stand-in for the game's score server (https://score-server.example/), which can't be had here:
 * a small HTTPS server on 127.0.0.1 that registers users (GET /make_new) and keeps each user's best
 * survival score for each character (GET /set_score). The game's URLs stay as they are: start()
 * points the JVM's https.proxyHost / https.proxyPort settings at a tunnel (HTTP CONNECT) to this
 * server, and has the JVM trust its certificate for score-server.example (score-server.p12, made
 * with keytool for this stand-in alone).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class ScoreServer implements HttpHandler {
	private static class User {
		String nickname;
		String secretId;
		Map<Integer, Integer> best = new HashMap<Integer, Integer>();
	}

	private final Map<String, User> users = new HashMap<String, User>();
	private final SecureRandom random = new SecureRandom();
	private final HttpsServer server;
	private final ServerSocket tunnel;
	private long nextId = 1;

	private ScoreServer() throws IOException, GeneralSecurityException {
		char[] password = "standin".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream("stubs/run/standin/score-server.p12");
		store.load(in, password);
		in.close();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this);
		server.start();
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				while (!tunnel.isClosed())
					connect();
			}
		}.start();
	}

	/** Starts on free ports of 127.0.0.1 and routes the JVM's HTTPS through them. */
	public static ScoreServer start() throws IOException, GeneralSecurityException {
		ScoreServer scoreServer = new ScoreServer();
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(scoreServer.tunnel.getLocalPort()));
		return scoreServer;
	}

	public void stop() {
		server.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
		}
	}

	/** One CONNECT: reads its request up to the blank line, then relays the bytes both ways. */
	private void connect() {
		try {
			Socket client = tunnel.accept();
			InputStream in = client.getInputStream();
			for (int last = 0; last != 0x0d0a0d0a;) {
				int c = in.read();
				if (c < 0)
					throw new IOException("CONNECT request cut short");
				last = (last << 8) | c;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Socket target = new Socket("127.0.0.1", server.getAddress().getPort());
			relay(client, target);
			relay(target, client);
		} catch (IOException e) {
		}
	}

	private static void relay(final Socket from, final Socket to) {
		new Thread() {
			public void run() {
				try {
					from.getInputStream().transferTo(to.getOutputStream());
				} catch (IOException e) {
				}
				try {
					from.close();
					to.close();
				} catch (IOException e) {
				}
			}
		}.start();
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
