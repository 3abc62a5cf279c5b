package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the login SDK's servers, which can't be had here: the CDN's domain list
 * (http://cdn.example/sdk/dnlist/domain.json, a JSON array of {"domain": ...} from domains) and
 * the game server at those domains and www.gameportal.example. GET with the parameters in the
 * query; success is 200 with a JSON body, a failure another status with a plain-text message.
 * Accounts are "account:password"; play-now guests, bound accounts and sessions live in memory.
 * A domain put in down answers 503 to everything. The game account of a user for a game is
 * "gameID_user", where a guest's user stays its guest name after it is bound to an account.
 */
public class GameServer {

	public final List<String> domains = new ArrayList<String>(Arrays.asList("game1.example", "game2.example"));

	public final Set<String> down = Collections.synchronizedSet(new HashSet<String>());

	private static final String[][] AREAS = { { "台灣", "Taiwan", "886", "TW" }, { "香港", "Hong Kong", "852", "HK" },
			{ "日本", "Japan", "81", "JP" }, { "韓國", "South Korea", "82", "KR" }, { "俄羅斯", "Russia", "7", "RU" },
			{ "土耳其", "Turkey", "90", "TR" } };

	/** account: {password, user} */
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();

	/** session: user */
	private final Map<String, String> sessions = new HashMap<String, String>();

	private int guests = 0;

	public GameServer(String... accounts) {
		for (String a : accounts) {
			String name = a.substring(0, a.indexOf(':'));
			this.accounts.put(name, new String[] { a.substring(name.length() + 1), name });
		}
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost(), path = uri.getPath();
		Map<String, String> q = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				String[] nv = pair.split("=", 2);
				q.put(URLDecoder.decode(nv[0], "UTF-8"), nv.length > 1 ? URLDecoder.decode(nv[1], "UTF-8") : "");
			}
		}
		int status = 200;
		String body;
		try {
			if (down.contains(host)) {
				status = 503;
				body = "server down";
			} else if ("cdn.example".equals(host) && path.equals("/sdk/dnlist/domain.json")) {
				body = "";
				for (String d : domains) {
					body += (body.isEmpty() ? "" : ",") + "{\"domain\":" + json(d) + "}";
				}
				body = "[" + body + "]";
			} else if (!domains.contains(host) && !"www.gameportal.example".equals(host)) {
				status = 404;
				body = "unknown host " + host;
			} else if (path.equals("/SDK/CheckServerStatus.html")) {
				body = "{\"Status\":\"OK\"}";
			} else if (path.equals("/SDK/AreaCode.html")) {
				body = "";
				for (String[] a : AREAS) {
					body += (body.isEmpty() ? "" : ",") + "{\"ChineseName\":" + json(a[0]) + ",\"EnglishName\":"
							+ json(a[1]) + ",\"CountryCode\":" + json(a[2]) + ",\"AlphaCode\":" + json(a[3]) + "}";
				}
				body = "[" + body + "]";
			} else if (path.equals("/SDK/Login.html")) {
				need(q, "GameID");
				String[] account = accounts.get(need(q, "Account"));
				if (account == null || !account[0].equals(need(q, "Password"))) {
					status = 401;
					body = "wrong account or password";
				} else {
					body = "{\"Session\":" + json(open(account[1])) + "}";
				}
			} else if (path.equals("/SDK/PlayNow.html")) {
				need(q, "GameID");
				String guest = "guest" + (++guests);
				body = "{\"Guest\":" + json(guest) + ",\"Session\":" + json(open(guest)) + "}";
			} else if (path.equals("/SDK/Bind.html")) {
				String session = need(q, "Session"), user = sessions.get(session), name = need(q, "Account");
				String password = need(q, "Password");
				if (user == null) {
					status = 401;
					body = "session expired";
				} else if (accounts.containsKey(name)) {
					status = 409;
					body = "account " + name + " is taken";
				} else {
					accounts.put(name, new String[] { password, user });
					body = "{\"Session\":" + json(session) + "}";
				}
			} else if (path.equals("/SDK/CheckSession.html") || path.equals("/SDK/GameAccount.html")) {
				String user = sessions.get(need(q, "Session"));
				if (user == null) {
					status = 401;
					body = "session expired";
				} else if (path.equals("/SDK/CheckSession.html")) {
					body = "{\"User\":" + json(user) + "}";
				} else {
					body = "{\"GameAccount\":" + json(need(q, "GameID") + "_" + user) + "}";
				}
			} else {
				status = 404;
				body = "no such page " + path;
			}
		} catch (IllegalArgumentException e) {
			status = 400;
			body = e.getMessage();
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type",
				(status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String open(String user) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, user);
		return session;
	}

	private static String need(Map<String, String> q, String name) {
		String value = q.get(name);
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException("missing " + name);
		}
		return value;
	}

	private static String json(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
