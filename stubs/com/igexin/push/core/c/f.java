/* Stand-in for the push SDK's run-time store: a(version) makes it the version in use (g.P); f(time) keeps a time. */
package com.igexin.push.core.c;

import com.igexin.push.core.g;

public class f {
	private static f instance;
	private long time;

	public static synchronized f a() {
		if (instance == null) {
			instance = new f();
		}
		return instance;
	}

	public void a(String version) {
		g.P = version;
	}

	public void f(long time) {
		this.time = time;
	}
}
