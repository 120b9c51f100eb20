/*
 * Stand-in for the DJ platform server that com.caldatia.platform.GameSDK posts to (accounts,
 * sids, pay orders): it parses the posted JSON, checks the sign with the game's key, keeps users,
 * passwords and sids in memory and answers ResponseContentBase JSON (id, state, data) from the request.
 */
package stubserver;

import com.caldatia.platform.utility.Security;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class DjEndpoints {
	/** gameid -> { sign key, iAppPay app id, iAppPay app key } */
	private static final Map<String, String[]> GAMES = Map.of("101",
			new String[] { "dj-key-101", "3000101", "ib-key-101" });

	private static final List<User> USERS = new ArrayList<User>();
	private static final Map<String, User> SIDS = new HashMap<String, User>();
	private static int requests;

	private static final class User {
		final long id;
		String name;
		String password;

		User(long id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	/** A refused request: its state code and message. */
	private static final class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static void register(HttpServer server) {
		for (String path : new String[] { "/initIappayApi", "/userlogin", "/register", "/handregister",
				"/userbinding", "/changeuserinfo", "/loginverify", "/buildOrder" }) {
			server.createContext(path, DjEndpoints::handle);
		}
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		JsonObject request = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
		JsonObject game = request.getAsJsonObject("game");
		JsonElement data = request.get("data");
		JsonObject fields = data == null ? new JsonObject() : data.getAsJsonObject();
		String[] keys = GAMES.get(game.get("gameid").getAsString());
		JsonObject answer = new JsonObject();
		JsonObject state = new JsonObject();
		answer.addProperty("id", Integer.toString(++requests));
		try {
			if (keys == null || !signOf(game, fields, keys[0]).equals(request.get("sign").getAsString())) {
				throw new Refusal(1, "签名错误");
			}
			answer.add("data", answer(exchange, fields, keys));
			state.addProperty("code", 0);
			state.addProperty("msg", "成功");
		} catch (Refusal refusal) {
			state.addProperty("code", refusal.code);
			state.addProperty("msg", refusal.getMessage());
		}
		answer.add("state", state);
		StubServer.reply(exchange, 200, answer.toString());
	}

	/** The client's sign: MD5 of cpid, gameid, the data fields sorted by name ("name=value"), then the key. */
	private static String signOf(JsonObject game, JsonObject fields, String key) {
		StringBuilder text = new StringBuilder("cpid=" + game.get("cpid").getAsString() + "gameid="
				+ game.get("gameid").getAsString());
		for (Map.Entry<String, JsonElement> field : new TreeMap<String, JsonElement>(fields.asMap()).entrySet()) {
			JsonElement value = field.getValue();
			text.append(field.getKey()).append('=').append(value.isJsonNull() ? "null" : value.getAsString());
		}
		return Security.MD5(text + key);
	}

	private static JsonObject answer(HttpExchange exchange, JsonObject fields, String[] keys) {
		JsonObject out = new JsonObject();
		User user;
		switch (exchange.getRequestURI().getPath()) {
		case "/initIappayApi":
			out.addProperty("ibAppID", keys[1]);
			return out;
		case "/register":
			String password = UUID.randomUUID().toString().substring(0, 8);
			int n = USERS.size() + 1;
			while (byName("dj" + n) != null) {
				n++;
			}
			user = add("dj" + n, Security.MD5(password));
			out.addProperty("password", password);
			break;
		case "/handregister":
			user = add(name(fields, "username"), text(fields, "password"));
			break;
		case "/userlogin":
			user = byName(text(fields, "username"));
			if (user == null || !user.password.equals(text(fields, "password"))) {
				throw new Refusal(3, "用户名或密码错误");
			}
			String sid = UUID.randomUUID().toString();
			SIDS.put(sid, user);
			out.addProperty("sid", sid);
			break;
		case "/loginverify":
			user = SIDS.get(text(fields, "sid"));
			if (user == null) {
				throw new Refusal(4, "sid无效");
			}
			break;
		case "/userbinding":
			user = byId(fields.get("userid"), text(fields, "oldpassword"));
			User named = byName(name(fields, "newname"));
			if (named != null && named != user) {
				throw new Refusal(2, "用户名已存在");
			}
			user.name = text(fields, "newname");
			user.password = text(fields, "newpassword");
			break;
		case "/changeuserinfo":
			user = byId(fields.get("userid"), text(fields, "oldvalue"));
			user.password = text(fields, "newvalue");
			break;
		default: // "/buildOrder"
			user = byId(fields.get("userId"), null);
			out.addProperty("ibAppID", keys[1]);
			out.addProperty("ibAppKey", keys[2]);
			out.addProperty("notifyUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/payNotify");
			out.addProperty("orderId", "DJ" + text(fields, "gameOrderId") + "-" + requests);
		}
		out.addProperty("userid", user.id);
		out.addProperty("username", user.name);
		return out;
	}

	private static String text(JsonObject fields, String name) {
		JsonElement value = fields.get(name);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	/** The user name in that field; a registration or binding without one is refused. */
	private static String name(JsonObject fields, String field) {
		String name = text(fields, field);
		if (name == null || name.isEmpty()) {
			throw new Refusal(6, "用户名不能为空");
		}
		return name;
	}

	private static User add(String name, String password) {
		if (byName(name) != null) {
			throw new Refusal(2, "用户名已存在");
		}
		User user = new User(USERS.size() + 1, name, password);
		USERS.add(user);
		return user;
	}

	private static User byName(String name) {
		for (User user : USERS) {
			if (user.name.equals(name)) {
				return user;
			}
		}
		return null;
	}

	/** The user with that id; its password must match unless password is null. */
	private static User byId(JsonElement id, String password) {
		long n = id == null || id.isJsonNull() ? 0 : id.getAsLong();
		if (n < 1 || n > USERS.size()) {
			throw new Refusal(5, "用户不存在");
		}
		User user = USERS.get((int) n - 1);
		if (password != null && !password.equals(user.password)) {
			throw new Refusal(3, "用户名或密码错误");
		}
		return user;
	}
}
