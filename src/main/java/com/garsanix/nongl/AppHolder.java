/*
 * Static slots shared across the process: one GameActivity and one Context.
 */
package com.garsanix.nongl;

import android.content.Context;

public class AppHolder {
	public static GameActivity gamesManager = null;
	public static Context appContext;
}
