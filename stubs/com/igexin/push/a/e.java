/*
 * Stand-in for one of the push SDK's config store tasks, which the store (a) hands to the task
 * runner. What the task does is not part of this build: its run does nothing.
 */
package com.igexin.push.a;

class e implements Runnable {
	e(a store) {
	}

	@Override
	public void run() {
	}
}
