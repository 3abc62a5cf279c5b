package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the servers that the app reaches and that can't be had here: the CDN's domain list
 * and the login game server (GameServer), and the crash collector (Collector). It runs on
 * 127.0.0.1 as the HTTP proxy that http.proxyHost and http.proxyPort name, so the app's URLs stay
 * as written: each request arrives with its whole URL, and the collector's paths start with /cpi/.
 *
 * Run: java standin.StandInServer PORT [account:password ...]
 */
public class StandInServer {

	public final GameServer game;
	public final Collector collector = new Collector();
	private final HttpServer server;

	public StandInServer(int port, String... accounts) throws IOException {
		game = new GameServer(accounts);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().startsWith("/cpi/")) {
			collector.handle(exchange);
		} else {
			game.handle(exchange);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points this JVM's HTTP connections at this server. */
	public StandInServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		String[] accounts = new String[args.length - 1];
		System.arraycopy(args, 1, accounts, 0, accounts.length);
		StandInServer s = new StandInServer(Integer.parseInt(args[0]), accounts);
		System.out.println("stand-in servers listening on 127.0.0.1:" + s.port());
	}
}
