package com.zaltevel.common;

import android.content.Context;

public class HTResourcesHelper {
	public enum HTResType {
		Layout("layout"), Id("id");

		final String typeName;

		HTResType(String typeName) {
			this.typeName = typeName;
		}
	}

	/** Looks a resource up by name, so the SDK needs no R class of its own. */
	public static int getResourcesId(Context context, String name, HTResType type) {
		return context.getResources().getIdentifier(name, type.typeName, context.getPackageName());
	}
}
