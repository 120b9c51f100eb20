/* Stand-in for the push SDK: the extensions it has installed (b), by id. */
package com.igexin.push.core.bean;

import java.util.HashMap;
import java.util.Map;

public class e {
	private final Map<String, d> extensions = new HashMap<String, d>();

	public Map<String, d> b() {
		return extensions;
	}
}
