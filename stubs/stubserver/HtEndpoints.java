/* Stand-in endpoints of the stub server; see StubServer. */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class HtEndpoints {
	static void register(HttpServer server) {
	}
}
