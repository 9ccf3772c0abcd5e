// Stand-in for the game's native library, which is not rebuilt: a Robolectric shadow that logs each
// native call the game gets under the tag "game".
package com.zenranix.game;

import android.util.Log;

import com.zenranix.cutfruit.cutfruit;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(cutfruit.class)
public class ShadowCutfruit extends ShadowActivity {
	private static final String TAG = "game";

	@Implementation
	protected void CallC(String str) {
		Log.d(TAG, "CallC " + str);
	}

	@Implementation
	protected static void pauseMusic() {
		Log.d(TAG, "pauseMusic");
	}

	@Implementation
	protected static void initGiftData(int[] giftData) {
		Log.d(TAG, "initGiftData " + Arrays.toString(giftData));
	}
}
