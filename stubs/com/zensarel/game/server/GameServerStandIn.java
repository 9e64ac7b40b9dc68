// Plain stand-in for the game's own HTTP server (server time, account ids, player stats, purchase
// logs, hot-deal packs, gift codes, the timed event and friend backups), written from the requests
// the code sends (utils/HttpConnectionTask and its callers) and the replies its callbacks parse. It
// listens on 127.0.0.1 (port 8765 unless start is given another) and answers from what each request
// carries and a small state of its own, kept in memory from start to stop. Bodies are the form field
// data=<urlencoded XorCipher.encrypt(payload)>; replies are XorCipher.encrypt(json), as
// HttpConnectionTask decrypts them. gamedata.txt points every server address at
// http://127.0.0.1:8765/<path>.
package com.zensarel.game.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zensarel.game.fw.core.XorCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServerStandIn implements HttpHandler {
	public static final int DEFAULT_PORT = 8765;

	/** The release the server announces; the manifest names versionName 1.0. */
	private static final String VERSION = "1.0.0";
	private static final int STATUS_RUNNING = 0;

	private static final long FIRST_ACCOUNT_ID = 100001L;
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final long EVENT_MILLIS = 7 * DAY_MILLIS;

	/** Gift codes the server knows: code -> {type, value}; type 0 is cash, any other type coins. */
	private static final Map<String, int[]> GIFT_CODES = new HashMap<String, int[]>();
	static {
		GIFT_CODES.put("1234567", new int[] { 0, 50 });
		GIFT_CODES.put("7777777", new int[] { 1, 1000 });
	}

	/** The daily hot deal: rows of {purchase item id, discount}. */
	private static final int[][] HOT_DEAL = { { 2, 20 }, { 3, 30 } };

	/**
	 * The event missions (rows of events.txt, each its place in the event chapter of world.txt),
	 * handed out in turn, one a week, and the rank type (0: score of the event).
	 */
	private static final int EVENT_MISSIONS = 6;
	private static final int EVENT_RANK_TYPE = 0;
	/** The last rank of each reward tier, and per tier its rewards as {type, id, quantity}. */
	private static final int[] EVENT_RANKS = { 1, 3, 10, 50, 100 };
	private static final int[][][] EVENT_REWARDS = {
			{ { 0, 0, 5000 }, { 1, 0, 100 } },
			{ { 0, 0, 3000 }, { 1, 0, 50 } },
			{ { 0, 0, 2000 }, { 1, 0, 20 } },
			{ { 0, 0, 1000 } },
			{ { 0, 0, 500 } },
	};
	private static final int LEADERBOARD_SIZE = 100;

	private static GameServerStandIn running;

	private final HttpServer server;

	private long nextAccountId = FIRST_ACCOUNT_ID;
	private final Set<String> accounts = new HashSet<String>();
	/** Account id -> player name sent by the account sync. */
	private final Map<String, String> names = new HashMap<String, String>();
	/** Play Games player id or Facebook user id -> account id. */
	private final Map<String, String> accountByUser = new HashMap<String, String>();
	/** Facebook user id -> the last status text it posted, handed out as friend backup data. */
	private final Map<String, String> backups = new HashMap<String, String>();
	/** "accountId-code" for each gift code redeemed. */
	private final Set<String> redeemed = new HashSet<String>();

	/** Added to the real clock: the server's time, moved on by moveClock. */
	private long clockOffset;
	private int eventId;
	private long eventEnd;
	/** Per event id, scores in posting order. */
	private final Map<Integer, List<Score>> eventScores = new HashMap<Integer, List<Score>>();
	/** "accountId-eventId" for each event reward reported got. */
	private final Set<String> claimed = new HashSet<String>();

	private static class Score {
		final String accountId;
		int score;
		int played;

		Score(String accountId) {
			this.accountId = accountId;
		}
	}

	private GameServerStandIn(int port) throws IOException {
		// Replies go out at once, not held back by Nagle's algorithm until the client's delayed ACK
		// (about 40 ms a request): a reply then comes as soon as from a server on the LAN.
		System.setProperty("sun.net.httpserver.nodelay", "true");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
	}

	/**
	 * Starts the server on 127.0.0.1 at the given port with a fresh state; a server already
	 * running is stopped first.
	 */
	public static synchronized void start(int port) throws IOException {
		stop();
		GameServerStandIn s = new GameServerStandIn(port);
		s.server.start();
		running = s;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running = null;
		}
	}

	/**
	 * Moves the running server's clock on by the given time; the event running now has begun, so
	 * each week moved starts the next one.
	 */
	public static synchronized void moveClock(long millis) {
		synchronized (running) {
			running.updateEvent(System.currentTimeMillis() + running.clockOffset);
			running.clockOffset += millis;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String payload = readPayload(exchange);
			String reply;
			synchronized (this) {
				reply = answer(exchange.getRequestURI().getPath(), payload);
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] bytes = cipher().encrypt(reply).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (JSONException | RuntimeException e) {
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static XorCipher cipher() {
		if (XorCipher.getInstance() == null) {
			XorCipher.createInstance();
		}
		return XorCipher.getInstance();
	}

	/** The decrypted value of the form field "data", or null when the body holds none. */
	private static String readPayload(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			body.write(buffer, 0, n);
		}
		in.close();
		for (String field : body.toString("UTF-8").split("&")) {
			int eq = field.indexOf('=');
			if (eq > 0 && URLDecoder.decode(field.substring(0, eq), "UTF-8").equals("data")) {
				return cipher().decrypt(URLDecoder.decode(field.substring(eq + 1), "UTF-8"));
			}
		}
		return null;
	}

	/** The JSON reply for a path, or null for a path the server does not serve. */
	private String answer(String path, String payload) throws JSONException {
		long now = System.currentTimeMillis() + clockOffset;
		if (path.equals("/time")) {
			return ok(new JSONObject().put("time", format(now)).put("version", VERSION)
					.put("status", STATUS_RUNNING));
		} else if (path.equals("/account")) {
			return account(payload);
		} else if (path.equals("/stats")) {
			return isStatsPost(payload) ? statsPost(payload) : purchaseLog(payload);
		} else if (path.equals("/packs")) {
			return packs(now);
		} else if (path.equals("/giftcode")) {
			return giftCode(payload);
		} else if (path.equals("/event/fetch")) {
			return eventFetch(now);
		} else if (path.equals("/event/score")) {
			return eventScore(payload, now);
		} else if (path.equals("/event/leaderboard")) {
			return eventLeaderboard(payload, now);
		} else if (path.equals("/event/claim")) {
			return eventClaim(payload, now);
		} else if (path.equals("/backup")) {
			return backup(payload);
		} else if (path.equals("/login")) {
			// The server keeps no login of its own to refuse.
			return ok("true");
		}
		return null;
	}

	private static String ok(Object result) throws JSONException {
		return new JSONObject().put("code", "0").put("result", result).toString();
	}

	private static String refused() throws JSONException {
		return new JSONObject().put("code", "1").toString();
	}

	private static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
	}

	private static boolean isNumber(String s) {
		try {
			Long.parseLong(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The id itself when it is a non-zero number (an account the player already holds), else null. */
	private String knownAccount(String id) {
		if (id != null && isNumber(id) && Long.parseLong(id) != 0) {
			accounts.add(id);
			return id;
		}
		return null;
	}

	private String newAccount() {
		while (accounts.contains(String.valueOf(nextAccountId))) {
			nextAccountId++;
		}
		String id = String.valueOf(nextAccountId++);
		accounts.add(id);
		return id;
	}

	/** The account of a Play Games or Facebook user, handed out on its first request. */
	private String accountOf(String user, String sent) {
		String account = knownAccount(sent);
		boolean hasUser = user != null && user.length() > 0 && !user.equals("0");
		if (account == null && hasUser) {
			account = accountByUser.get(user);
		}
		if (account == null) {
			account = newAccount();
		}
		if (hasUser) {
			accountByUser.put(user, account);
		}
		return account;
	}

	/** "accountId-playerId-name" (UserInfoData account sync). */
	private String account(String payload) throws JSONException {
		if (payload == null) {
			return refused();
		}
		String[] f = payload.split("-", 3);
		if (f.length < 3) {
			return refused();
		}
		String account = accountOf(f[1], f[0]);
		if (f[2].length() > 0) {
			names.put(account, f[2]);
		}
		return ok(new JSONObject().put("accountId", account));
	}

	/** A stats post ends in five numbers: the account id and four counts. */
	private static boolean isStatsPost(String payload) {
		if (payload == null) {
			return false;
		}
		String[] f = payload.split("-", -1);
		if (f.length < 7) {
			return false;
		}
		for (int i = f.length - 5; i < f.length; i++) {
			if (!isNumber(f[i])) {
				return false;
			}
		}
		return true;
	}

	/** "userId-statusText-accountId-count-count-count-count" (SttInfo/BackupPostRequest). */
	private String statsPost(String payload) throws JSONException {
		String[] f = payload.split("-", -1);
		int n = f.length;
		String user = f[0];
		StringBuilder status = new StringBuilder();
		for (int i = 1; i < n - 5; i++) {
			status.append(i > 1 ? "-" : "").append(f[i]);
		}
		String account = accountOf(user, f[n - 5]);
		if (user.length() > 0 && !user.equals("0")) {
			backups.put(user, status.toString());
		}
		return ok(new JSONObject().put("accountId", account));
	}

	/**
	 * "accountId;orderId;purchaseTime;sku;price" (LogInfoGroup/IapLogRequest): taken when well formed.
	 * No request reads the logs back, so none is kept.
	 */
	private static String purchaseLog(String payload) throws JSONException {
		String[] f = payload == null ? new String[0] : payload.split(";", -1);
		if (f.length < 5 || !isNumber(f[0])) {
			return refused();
		}
		return ok("");
	}

	/** The daily hot deal, running until the next midnight (FetchGate/TokenRequest, no body). */
	private String packs(long now) throws JSONException {
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(now);
		end.set(Calendar.HOUR_OF_DAY, 0);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		end.add(Calendar.DAY_OF_MONTH, 1);
		JSONArray pack = new JSONArray();
		for (int[] row : HOT_DEAL) {
			pack.put(new JSONArray().put(row[0]).put(row[1]));
		}
		return ok(new JSONObject().put("name", "hot deal").put("end_time", format(end.getTimeInMillis()))
				.put("pack", pack));
	}

	/**
	 * "accountId-code" (GiftCodeCheckerTask). A known code gives its reward once per account; an
	 * unknown or already redeemed code is refused with status 1. This reply has no code/result
	 * wrapper.
	 */
	private String giftCode(String payload) throws JSONException {
		String account = "";
		String code = payload == null ? "" : payload;
		int dash = code.lastIndexOf('-');
		if (dash >= 0) {
			account = code.substring(0, dash);
			code = code.substring(dash + 1);
		}
		int[] gift = GIFT_CODES.get(code);
		JSONObject reply = new JSONObject();
		if (gift != null && redeemed.add(account + "-" + code)) {
			reply.put("status", "0").put("type", String.valueOf(gift[0])).put("value", String.valueOf(gift[1]));
		} else {
			reply.put("status", "1").put("type", "0").put("value", "0");
		}
		return reply.toString();
	}

	/** Moves on to the next week-long event once the current one has ended. */
	private void updateEvent(long now) {
		if (eventId == 0) {
			eventId = 1;
			eventEnd = now + EVENT_MILLIS;
		}
		while (now >= eventEnd) {
			eventId++;
			eventEnd += EVENT_MILLIS;
		}
	}

	private static JSONArray rewards(int[][] tier) throws JSONException {
		JSONArray list = new JSONArray();
		for (int[] r : tier) {
			list.put(new JSONObject().put("type", r[0]).put("id", r[1]).put("quantity", r[2]));
		}
		return list;
	}

	/** The running event (GameEventManager.fetchEvent, no body). */
	private String eventFetch(long now) throws JSONException {
		updateEvent(now);
		JSONArray ranks = new JSONArray();
		JSONArray rewards = new JSONArray();
		for (int i = 0; i < EVENT_RANKS.length; i++) {
			ranks.put(EVENT_RANKS[i]);
			rewards.put(rewards(EVENT_REWARDS[i]));
		}
		return ok(new JSONObject().put("event_id", eventId).put("end_time", format(eventEnd))
				.put("mission_id", (eventId - 1) % EVENT_MISSIONS).put("rank_type", EVENT_RANK_TYPE).put("ranks", ranks)
				.put("rewards", rewards));
	}

	/** The event's scores, best first; equal scores keep posting order. */
	private List<Score> ranking(int event) {
		List<Score> list = new ArrayList<Score>();
		List<Score> posted = eventScores.get(event);
		if (posted != null) {
			for (Score s : posted) {
				int i = list.size();
				while (i > 0 && list.get(i - 1).score < s.score) {
					i--;
				}
				list.add(i, s);
			}
		}
		return list;
	}

	private Score scoreOf(int event, String account) {
		List<Score> posted = eventScores.get(event);
		if (posted != null) {
			for (Score s : posted) {
				if (s.accountId.equals(account)) {
					return s;
				}
			}
		}
		return null;
	}

	/** 1 for the best score of the event, 0 when the account has posted none. */
	private int rankOf(int event, String account) {
		List<Score> list = ranking(event);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).accountId.equals(account)) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * "accountId-score-eventId-playTime-status;counter" (EventPostScoreUtil). Keeps the best score
	 * of each account with the play time it came with; scores for an ended event are not taken.
	 */
	private String eventScore(String payload, long now) throws JSONException {
		updateEvent(now);
		String[] f = payload == null ? new String[0] : payload.split("-", 5);
		if (f.length < 4 || !isInt(f[1]) || !isInt(f[2]) || !isInt(f[3]) || knownAccount(f[0]) == null) {
			return refused();
		}
		int event = Integer.parseInt(f[2]);
		Score s = scoreOf(event, f[0]);
		if (event == eventId) {
			int score = Integer.parseInt(f[1]);
			if (s == null) {
				s = new Score(f[0]);
				if (!eventScores.containsKey(event)) {
					eventScores.put(event, new ArrayList<Score>());
				}
				eventScores.get(event).add(s);
			}
			if (score > s.score) {
				s.score = score;
				s.played = Integer.parseInt(f[3]);
			}
		}
		return ok(new JSONObject().put("rank", rankOf(event, f[0])).put("score", s == null ? 0 : s.score)
				.put("played", s == null ? 0 : s.played));
	}

	/** "accountId-eventId" (EventPostScoreUtil.fetchLeaderboard3): the account's rank and the top scores. */
	private String eventLeaderboard(String payload, long now) throws JSONException {
		updateEvent(now);
		String[] f = payload == null ? new String[0] : payload.split("-");
		if (f.length < 2 || !isInt(f[1])) {
			return refused();
		}
		int event = Integer.parseInt(f[1]);
		List<Score> list = ranking(event);
		JSONArray board = new JSONArray();
		for (int i = 0; i < list.size() && i < LEADERBOARD_SIZE; i++) {
			Score s = list.get(i);
			String name = names.get(s.accountId);
			board.put(new JSONObject().put("account_id", s.accountId).put("rank", i + 1)
					.put("user_name", name != null ? name : s.accountId).put("score", s.score));
		}
		return ok(new JSONObject().put("rank", rankOf(event, f[0])).put("leaderboard", board));
	}

	/**
	 * "accountId-eventId-rewardFlag" (GameEventManager.checkEventReward). Once the event has ended,
	 * a claim whose flag says the reward was not got (0, also when the game lost what an earlier
	 * claim sent) gets claimed 1 with the account's rank, score and the rewards of its rank tier;
	 * once a flag has said the reward was got, claims get claimed 2. A claim before the end is
	 * refused.
	 */
	private String eventClaim(String payload, long now) throws JSONException {
		updateEvent(now);
		String[] f = payload == null ? new String[0] : payload.split("-");
		if (f.length < 3 || !isInt(f[1]) || !isInt(f[2])) {
			return refused();
		}
		int event = Integer.parseInt(f[1]);
		if (event >= eventId) {
			return refused();
		}
		if (Integer.parseInt(f[2]) != 0) {
			claimed.add(f[0] + "-" + event);
		}
		if (claimed.contains(f[0] + "-" + event)) {
			return ok(new JSONObject().put("claimed", 2));
		}
		int rank = rankOf(event, f[0]);
		Score s = scoreOf(event, f[0]);
		JSONArray rewards = new JSONArray();
		for (int i = 0; rank > 0 && i < EVENT_RANKS.length; i++) {
			if (rank <= EVENT_RANKS[i]) {
				rewards = rewards(EVENT_REWARDS[i]);
				break;
			}
		}
		return ok(new JSONObject().put("claimed", 1).put("oldRank", rank).put("oldScore", s == null ? 0 : s.score)
				.put("oldRewards", rewards));
	}

	/** "fbid,fbid,..." (BackupDataFetchTask): the status text each friend last posted. */
	private String backup(String payload) throws JSONException {
		JSONArray result = new JSONArray();
		if (payload != null) {
			for (String user : payload.split(",")) {
				String data = backups.get(user);
				if (data != null) {
					result.put(new JSONObject().put("facebookid", user).put("data", data));
				}
			}
		}
		return ok(result);
	}
}
