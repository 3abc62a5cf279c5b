package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the crash reporter's collector (com.testin.agent posts to
 * http://collector.example/cpi/...), which can't be had here. It keeps each upload it receives,
 * prints it on one line, and answers {"en":N} with N from en (0: taken); a null en answers nothing.
 */
public class Collector {

	/** One upload: its path, the header JSON of its "head" request header, and its POST body. */
	public static class Upload {
		public final String path, head, body;

		Upload(String path, String head, String body) {
			this.path = path;
			this.head = head;
			this.body = body;
		}
	}

	public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

	public volatile Integer en = 0;

	public void handle(HttpExchange exchange) throws IOException {
		Upload u = new Upload(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("head"),
				new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		uploads.add(u);
		System.out.println("collector " + u.path + " head=" + u.head + " body=" + u.body);
		byte[] answer = en == null ? new byte[0] : ("{\"en\":" + en + "}").getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
