package com.belrelia.dtefmobile;

import android.content.Context;

/**
 * Looks resources up by type and name in the package of the given context, so this library can
 * use the host app's layouts and ids without its R class.
 */
public class FakeR {
	private final Context context;

	public FakeR(Context context) {
		this.context = context;
	}

	public int getId(String type, String name) {
		// getIdentifier returns 0 when no resource of that type and name exists.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
