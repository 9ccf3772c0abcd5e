/*
 * Robolectric tests drive cutfruit through its static JniCall entry and helpers and read the
 * effects from the log, where the shadowed native calls appear under the tag "game". The
 * SDKControl stub posts each payment answer to the main looper, so each call is followed by idling
 * it before asserting. Stub settings are changed by reflection within a test, and exits are caught
 * by installing NoExit around the call.
 */
package com.zenranix.cutfruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.daqu.sdk.control.SDKControl;
import com.zenranix.NoExit;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CutfruitTest {
	private final cutfruit activity = Robolectric.buildActivity(cutfruit.class).setup().get();

	/**
	 * Collects, in order, every message logged under "game" since the log was last cleared.
	 */
	static List<String> game() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
			calls.add(item.msg);
		}
		return calls;
	}

	/**
	 * Edits the stub's private static Properties in place; a null value removes the key, so for
	 * popup keys getPopupEntity then returns null. The stub's initSDK swaps in a fresh Properties,
	 * so an edit lasts only until the next activity start.
	 */
	private static void setting(String key, String value) throws Exception {
		Field field = SDKControl.class.getDeclaredField("settings");
		field.setAccessible(true);
		Properties settings = (Properties) field.get(null);
		if (value == null) {
			settings.remove(key);
		} else {
			settings.setProperty(key, value);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * NoExit records the status passed to System.exit; the looper is idled inside the try so
	 * posted exit work also runs under it, and finally removes it so later code is not blocked
	 * from exiting.
	 */
	private NoExit exit(Runnable call) {
		NoExit noExit = new NoExit();
		System.setSecurityManager(noExit);
		try {
			call.run();
			idle();
		} finally {
			System.setSecurityManager(null);
		}
		return noExit;
	}

	/**
	 * Sets the SIM operator code that the shadowed TelephonyManager reports to the stub's
	 * getNetOperator.
	 */
	private void sim(String operator) {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	@After
	public void tearDown() {
		SDKControl.answer = "fail";
	}

	@Test
	public void startInitialisesTheSdks() {
		assertEquals("init channel 5353", ShadowLog.getLogsForTag("Sdk").get(0).msg);
		assertEquals("doConfigSuccess is successful!", ShadowLog.getLogsForTag("cutfruit").get(0).msg);
	}

	@Test
	public void failedPayTriesSdk18OnceWhereDefaultSdkIdIsFiveOrBelow() throws Exception {
		// Two calls under the loaded settings log four failures, while after defaultSdkId is set
		// to six one call logs just one.
		for (int i = 0; i < 2; i++) {
			cutfruit.JniCall(0, 11, "shop");
			idle();
		}
		assertEquals(Collections.nCopies(4, "CallC PayFail"), game());
		ShadowLog.clear();
		setting("defaultSdkId", "6");
		cutfruit.JniCall(0, 11, "shop");
		idle();
		assertEquals(Arrays.asList("CallC PayFail"), game());
	}

	@Test
	public void cancelledPayFails() {
		// The stub reads answer when pay is called, so it must be set before JniCall.
		SDKControl.answer = "cancel";
		cutfruit.JniCall(0, 1, "shop");
		idle();
		assertEquals(Arrays.asList("CallC PayFail"), game());
	}

	@Test
	public void fastClickWithin500ms() {
		// Moves the clock 10 s on so the first check is not counted as fast; a check 499 ms after
		// it is, while 500 ms after it is not.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		assertFalse(cutfruit.isFastClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(499));
		assertTrue(cutfruit.isFastClick());
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		assertFalse(cutfruit.isFastClick());
		assertFalse(cutfruit.isFastClick());
	}

	@Test
	public void compulsoryChargingFromPopup9() throws Exception {
		assertFalse(cutfruit.isCompulsoryCharging());
		setting("popup.9", "true,1");
		assertTrue(cutfruit.isCompulsoryCharging());
		setting("popup.9", null);
		assertFalse(cutfruit.isCompulsoryCharging());
	}

	@Test
	public void giftDataReachesTheGame() throws Exception {
		cutfruit.importGiftData(5);
		// Only two lines are expected, so importGiftData(7) sends nothing to the game under these
		// settings.
		setting("popup.5", "true,3");
		cutfruit.importGiftData(5);
		cutfruit.importGiftData(7);
		assertEquals(Arrays.asList("initGiftData [1, 2, 2, 5]", "initGiftData [0, 3, 3, 5]"), game());
	}

	@Test
	public void exitTypeAboveZero() throws Exception {
		assertTrue(cutfruit.exitType());
		setting("exitType", "0");
		assertFalse(cutfruit.exitType());
	}

	@Test
	public void exitOnChinaMobileAsks() {
		// 46000 makes getNetOperator return 1, and that path shows the exit dialog; cancelling
		// sends nothing to the game and leaves the activity open.
		sim("46000");
		cutfruit.JniCall(-1, 0, "");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Collections.emptyList(), game());
		assertFalse(activity.isFinishing());
		cutfruit.JniCall(-1, 0, "");
		idle();
		// Confirming runs inside exit so its System.exit(0) is recorded rather than ending the
		// JVM.
		NoExit noExit = exit(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertEquals(Arrays.asList("pauseMusic"), game());
		assertTrue(activity.isFinishing());
		assertEquals(Integer.valueOf(0), noExit.status);
	}

	@Test
	public void exitOnOtherSimIsAtOnce() {
		// 46001 makes getNetOperator return 2, and exiting then skips the dialog; eixtGame has the
		// same effects.
		sim("46001");
		NoExit noExit = exit(() -> cutfruit.JniCall(-1, 0, ""));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("pauseMusic"), game());
		assertEquals(Integer.valueOf(0), noExit.status);
		ShadowLog.clear();
		noExit = exit(() -> cutfruit.eixtGame());
		assertEquals(Arrays.asList("pauseMusic"), game());
		assertEquals(Integer.valueOf(0), noExit.status);
	}
}
