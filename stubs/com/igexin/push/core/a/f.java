/* Stand-in for the push SDK: reads the extensions list, a JSON object mapping each id to its file name. */
package com.igexin.push.core.a;

import com.igexin.push.core.bean.d;
import com.igexin.push.core.bean.e;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class f {
	private static f instance;

	public static synchronized f a() {
		if (instance == null) {
			instance = new f();
		}
		return instance;
	}

	public e a(JSONObject json) throws JSONException {
		e info = new e();
		Iterator<String> ids = json.keys();
		while (ids.hasNext()) {
			String id = ids.next();
			info.b().put(id, new d(json.getString(id)));
		}
		return info;
	}
}
