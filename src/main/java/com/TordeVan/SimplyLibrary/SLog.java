/*
 * Forwards error and debug messages unchanged to android.util.Log under the caller's tag.
 */
package com.TordeVan.SimplyLibrary;

import android.util.Log;

// The library's log.
public class SLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
