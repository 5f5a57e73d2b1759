/*
 * Writes ad messages to the platform log under the shared "MenueAD" tag.
 */
package cn.brirovia.ad.util;

import android.util.Log;

public class MenueLog {
	private static final String TAG = "MenueAD";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
