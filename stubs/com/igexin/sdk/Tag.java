/* Stand-in for the push SDK: a tag the app hands to PushManager.setTag. */
package com.igexin.sdk;

public class Tag {
	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
