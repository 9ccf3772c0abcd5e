/*
 * Robolectric shadows stand in for static methods of MobclickAgent and UMGameAgent and append one
 * text line per call to a shared static list, which tests read in call order and must clear
 * themselves, since nothing here resets it.
 */
package com.zenranix;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Test shadows that record what reaches Umeng's analytics.
public class Umeng {
	public static List<String> calls = new ArrayList<String>();

	@Implements(MobclickAgent.class)
	public static class Agent {
		@Implementation
		protected static void onResume(Context context) {
			calls.add("onResume");
		}

		@Implementation
		protected static void onPause(Context context) {
			calls.add("onPause");
		}
	}

	@Implements(UMGameAgent.class)
	public static class GameAgent extends Agent {
		@Implementation
		protected static void pay(double money, String item, int number, double price, int trigger) {
			// Money prints as a float and price as a double, so money 20, number 1, price 1 and
			// trigger 7 give "pay 20.0 <item> 1 1.0 7".
			calls.add("pay " + (float) money + " " + item + " " + number + " " + price + " " + trigger);
		}
	}
}
