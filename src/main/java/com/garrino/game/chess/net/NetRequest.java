package com.garrino.game.chess.net;

import com.garrino.game.chess.ActivityChess;
import com.garrino.game.chess.model.Score;
import com.garrino.game.chess.model.Users;
import com.garrino.game.chess.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Talks to the game server at Config.serverUrl with HTTP GET requests, one at a time on its own
 * thread. Answers reach the activity through handler messages 500 (rank), 506 (device token) and
 * 507 (endgame level).
 */
public class NetRequest {
	private static final int TIMEOUT_MS = 3000;

	private final ActivityChess activity;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public NetRequest(ActivityChess activity) {
		this.activity = activity;
	}

	/** The answer is not used. */
	public void registerUser(Users users, Score score) {
		send("registerUser?" + encodeQuery(users.suffix() + "&" + score.suffix()), 0);
	}

	/** Posts 500 with the rank as text; nothing when the server fails or answers no number. */
	public void queryRank(String uid, int score) {
		send("queryRank?uid=" + encode(uid) + "&score=" + score, 500);
	}

	/** Posts 507 with whether the server stored the level. */
	public void updateGameLevel(String uid, String level) {
		send("updateGameLevel?uid=" + encode(uid) + "&level=" + encode(level), 507);
	}

	/** Posts 506 with whether the server stored the token. */
	public void updateDeviceTokenId(String uid, String token) {
		send("updateDeviceTokenId?uid=" + encode(uid) + "&token=" + encode(token), 506);
	}

	public void onDestroy() {
		executor.shutdownNow();
	}

	private void send(final String path, final int what) {
		try {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					String answer = get(path);
					if (executor.isShutdown() || what == 0) {
						return;
					}
					if (what == 500) {
						if (answer != null && answer.matches("\\d{1,9}")) {
							activity.handler.obtainMessage(what, answer).sendToTarget();
						}
					} else {
						activity.handler.obtainMessage(what, "true".equalsIgnoreCase(answer)).sendToTarget();
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// destroyed: nothing more is sent
		}
	}

	/** Returns the trimmed body of a 200 answer, or null. */
	private static String get(String path) {
		String base = Config.serverUrl;
		if (base == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			URL url = new URL(base.endsWith("/") ? base + path : base + "/" + path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8").trim();
		} catch (Exception e) {
			System.out.println("NetRequest: " + path + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Encodes each value of a "key=value&key=value" query. */
	private static String encodeQuery(String query) {
		StringBuilder sb = new StringBuilder();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(eq < 0 ? encode(pair) : pair.substring(0, eq + 1) + encode(pair.substring(eq + 1)));
		}
		return sb.toString();
	}

	/** A null value is sent as "null", as String.format would write it. */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
}
