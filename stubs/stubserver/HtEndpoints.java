/*
 * Stand-in for the HT SDK server: login verification (/ht/login/verify) and pay orders
 * (/ht/pay/order). Every answer is computed from the request.
 */
package stubserver;

import com.caldatia.platform.utility.Security;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

final class HtEndpoints {
	private static final AtomicInteger ORDERS = new AtomicInteger();

	static void register(HttpServer server) {
		server.createContext("/ht/login/verify", HtEndpoints::verify);
		server.createContext("/ht/pay/order", HtEndpoints::order);
	}

	/** sid -> the UC account and the HT user derived from it; an empty sid is refused. */
	private static void verify(HttpExchange exchange) throws IOException {
		Map<String, String> form = StubServer.form(StubServer.body(exchange));
		String sid = form.getOrDefault("sid", "");
		try {
			JSONObject answer = new JSONObject();
			if (sid.isEmpty()) {
				answer.put("code", 1).put("msg", "sid invalid");
			} else {
				String hash = Security.MD5(sid);
				JSONObject data = new JSONObject();
				data.put("platformUserId", String.valueOf(Long.parseLong(hash.substring(0, 8), 16)));
				data.put("userId", form.get("appId") + "_" + Long.parseLong(hash.substring(8, 16), 16));
				data.put("token", Security.MD5(form.get("appId") + "|" + sid));
				data.put("platformId", form.get("channel"));
				answer.put("code", 0).put("data", data);
			}
			StubServer.reply(exchange, 200, answer.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** The order number and the signed UC pay parameters for the order; a bad amount is refused. */
	private static void order(HttpExchange exchange) throws IOException {
		Map<String, String> form = StubServer.form(StubServer.body(exchange));
		try {
			JSONObject answer = new JSONObject();
			float amount;
			try {
				amount = Float.parseFloat(form.get("amount"));
			} catch (RuntimeException e) {
				amount = 0;
			}
			if (amount <= 0) {
				answer.put("code", 2).put("msg", "金额错误");
				StubServer.reply(exchange, 200, answer.toString());
				return;
			}
			String orderNumber = "HT" + System.currentTimeMillis() + ORDERS.incrementAndGet();
			Map<String, String> data = new TreeMap<String, String>();
			data.put("accountId", form.get("puid"));
			data.put("amount", String.format("%.2f", amount));
			data.put("cpOrderId", orderNumber);
			data.put("callbackInfo", form.get("extinfo"));
			data.put("notifyUrl", "http://sdk.ht.example/ht/pay/notify");
			data.put("roleId", form.get("roleid"));
			data.put("roleName", form.get("role_name"));
			data.put("grade", form.get("role_level"));
			data.put("serverId", form.get("psid"));
			StringBuilder signed = new StringBuilder();
			for (Map.Entry<String, String> entry : data.entrySet()) {
				signed.append(entry.getKey()).append('=').append(entry.getValue());
			}
			data.put("sign", Security.MD5(signed.toString()));
			data.put("signType", "MD5");
			answer.put("code", 0).put("orderNumber", orderNumber).put("serverId", form.get("psid"))
					.put("data", new JSONObject(data));
			StubServer.reply(exchange, 200, answer.toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
