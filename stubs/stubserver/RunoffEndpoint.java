/* Stand-in for the runoff report server: /Default.aspx keeps the last posted form and answers 200. */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;

public final class RunoffEndpoint {
	/** The form of the last report that arrived, or null. */
	public static volatile Map<String, String> lastForm;

	static void register(HttpServer server) {
		server.createContext("/Default.aspx", exchange -> {
			lastForm = StubServer.form(StubServer.body(exchange));
			StubServer.reply(exchange, 200, "OK");
		});
	}
}
