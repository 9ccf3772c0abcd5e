/*
 * Checks that lifecycle events and paid purchases reach the shadowed Umeng agents, with the
 * SDKControl stub's answer set per test and reset afterwards so later tests get unpaid payments
 * again.
 */
package com.zenranix.cutfruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daqu.sdk.control.SDKControl;
import com.zenranix.Umeng;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The Umeng package must be instrumented for these shadows to replace its static methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Umeng.Agent.class, Umeng.GameAgent.class}, instrumentedPackages = "com.umeng.analytics")
public class AnalyticsTest {
	// JUnit builds a fresh instance per test, so each test starts with a newly created and resumed
	// activity, and that start already records one onResume.
	private final ActivityController<cutfruit> controller = Robolectric.buildActivity(cutfruit.class).setup();

	@After
	public void tearDown() {
		SDKControl.answer = "fail";
		Umeng.calls.clear();
	}

	@Test
	public void sessionReachesUmeng() {
		controller.pause().resume();
		assertEquals(Arrays.asList("onResume", "onPause", "onResume"), Umeng.calls);
	}

	@Test
	public void paidPackReachesGameAndUmeng() {
		// Drops the onResume from setup so only payment lines remain.
		Umeng.calls.clear();
		SDKControl.answer = "success";
		for (int id : new int[] {11, 1, 2, 7}) {
			cutfruit.JniCall(0, id, "shop");
			// The stub posts its answer to the main looper, so idling here delivers each
			// purchase's success before the next one starts.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("pay 0.1 幸运小礼包 1 1.0 7", "pay 20.0 幸运工具礼包 1 1.0 7",
				"pay 29.0 畅玩豪华礼包 1 1.0 7", "pay 15.0 幸运通关礼包 1 1.0 7"), Umeng.calls);
		assertEquals(Arrays.asList("CallC PaySuccess", "CallC PaySuccess", "CallC PaySuccess", "CallC PaySuccess"),
				CutfruitTest.game());
	}

	@Test
	public void channelFollowsDefaultSdkId() {
		assertEquals(5, cutfruit.PayChannels.getChannelPay(3));
		assertEquals(6, cutfruit.PayChannels.getChannelPay(4));
		assertEquals(7, cutfruit.PayChannels.getChannelPay(5));
		assertEquals(22, cutfruit.PayChannels.getChannelPay(18));
	}
}
