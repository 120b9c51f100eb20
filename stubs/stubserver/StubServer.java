/*
 * Stand-in for the servers the client talks to (HT SDK server, DJ platform server, runoff
 * server): an HTTP server on 127.0.0.1 for the HT and runoff servers, and an HTTPS server for the
 * DJ server, which takes the certificate of the javax.net.ssl.keyStore setting. The code's fixed
 * hosts reach them through the http.proxyHost / http.proxyPort and https.proxyHost /
 * https.proxyPort settings: the HTTPS proxy port answers CONNECT and tunnels to the HTTPS server.
 * Each group of endpoints registers its contexts here.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public final class StubServer {
	public static final int PORT = Integer.getInteger("stub.port", 18765);
	public static final int TLS_PORT = Integer.getInteger("stub.tls.port", 18766);
	private static HttpServer server;

	private StubServer() {
	}

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		HtEndpoints.register(s);
		RunoffEndpoint.register(s);
		HttpsServer tls = httpsServer();
		DjEndpoints.register(tls);
		tunnel(TLS_PORT, tls.getAddress().getPort());
		tls.start();
		s.start();
		server = s;
	}

	/** An HTTPS server on a free local port, with the certificate of the default SSL context. */
	public static HttpsServer httpsServer() throws IOException {
		HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		try {
			tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		return tls;
	}

	/**
	 * Answers each CONNECT request on listenPort with 200 and then tunnels the connection to the
	 * local port target. Gives the port it listens on (listenPort 0 takes a free one).
	 */
	public static int tunnel(int listenPort, int target) throws IOException {
		ServerSocket listener = new ServerSocket(listenPort, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				try {
					Socket client = listener.accept();
					daemon(() -> connect(client, target));
				} catch (IOException e) {
					return;
				}
			}
		});
		return listener.getLocalPort();
	}

	private static void connect(Socket client, int target) {
		try (Socket c = client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), target)) {
			InputStream in = c.getInputStream();
			// the CONNECT request ends with a blank line: four CR/LF bytes in a row
			for (int n = 0, b; n < 4 && (b = in.read()) >= 0;) {
				n = (b == '\r' || b == '\n') ? n + 1 : 0;
			}
			c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> pump(in, upstream));
			pump(upstream.getInputStream(), c);
		} catch (IOException e) {
			// the client or the upstream server closed the connection
		}
	}

	private static void pump(InputStream in, Socket to) {
		try {
			in.transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// the other side closed
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-tunnel");
		t.setDaemon(true);
		t.start();
	}

	public static String body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	/** Parses an application/x-www-form-urlencoded body. */
	public static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	public static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
