/*
 * Sends debug messages to the Android log under the single tag "cutfruit".
 */
package com.zenranix.cutfruit;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "cutfruit";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
