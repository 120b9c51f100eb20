/* Stand-in for the push SDK's task runner: runs each task it is given at once, on the caller's thread. */
package com.igexin.a.a.b;

public class d {
	private static d instance;

	public static synchronized d c() {
		if (instance == null) {
			instance = new d();
		}
		return instance;
	}

	public void a(Runnable task, boolean first, boolean second) {
		task.run();
	}
}
