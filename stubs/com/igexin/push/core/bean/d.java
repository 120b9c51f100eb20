/* Stand-in for the push SDK: an extension, known by its file name (c). */
package com.igexin.push.core.bean;

public class d {
	private final String name;

	public d(String name) {
		this.name = name;
	}

	public String c() {
		return name;
	}
}
