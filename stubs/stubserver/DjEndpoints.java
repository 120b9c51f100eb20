/* Stand-in endpoints of the stub server; see StubServer. */
package stubserver;

import com.sun.net.httpserver.HttpServer;

final class DjEndpoints {
	static void register(HttpServer server) {
	}
}
