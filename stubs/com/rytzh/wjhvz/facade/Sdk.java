// Stand-in for the channel SDK, which is not rebuilt: it logs what it is given.
package com.rytzh.wjhvz.facade;

import android.content.Context;
import android.util.Log;

public class Sdk {
	private static final String TAG = "Sdk";

	public static void init(Context context, Cfg cfg) {
		Log.d(TAG, "init channel " + cfg.mChannelID);
	}

	public static void setup(Context context, String appId, String appKey) {
		Log.d(TAG, "setup " + appId + " " + appKey);
	}
}
