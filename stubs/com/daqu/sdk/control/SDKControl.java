// Stand-in for the billing SDK, which is not rebuilt: it reads its settings from daqu.properties and
// answers each payment later on the main looper, unpaid unless a test sets answer.
package com.daqu.sdk.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daqu.sdk.control.data.ConfigEntity;
import com.daqu.sdk.control.data.PopupEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDKControl {
	private static final String TAG = "SDKControl";
	public static String answer = "fail";
	private static ISDKResultCallBack callBack;
	private static Properties settings = new Properties();

	public static void initSDK(Context context, ISDKResultCallBack resultCallBack) {
		callBack = resultCallBack;
		settings = new Properties();
		try (InputStream in = SDKControl.class.getResourceAsStream("/daqu.properties")) {
			settings.load(in);
		} catch (IOException e) {
			Log.e(TAG, "daqu.properties", e);
		}
		post(new Runnable() {
			@Override
			public void run() {
				callBack.doConfigSuccess();
			}
		});
	}

	public static void pay(String index, String params) {
		pay(getDefaultSdkId(), index, params);
	}

	public static void pay(int sdkId, String index, final String params) {
		Log.d(TAG, "pay " + index + " through SDK " + sdkId);
		final String result = answer;
		post(new Runnable() {
			@Override
			public void run() {
				if (result.equals("success")) {
					callBack.doSuccess(params);
				} else if (result.equals("cancel")) {
					callBack.doCancel(params);
				} else {
					callBack.doFail(params, "unpaid");
				}
			}
		});
	}

	public static int getDefaultSdkId() {
		return Integer.parseInt(settings.getProperty("defaultSdkId"));
	}

	public static ConfigEntity getConfigEntity() {
		return new ConfigEntity(Integer.parseInt(settings.getProperty("exitType")));
	}

	public static PopupEntity getPopupEntity(int number) {
		String popup = settings.getProperty("popup." + number);
		if (popup == null) {
			return null;
		}
		String[] values = popup.split(",");
		return new PopupEntity(Boolean.parseBoolean(values[0]), Integer.parseInt(values[1]));
	}

	public static int getNetOperator(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
			return 1;
		} else if ("46001".equals(operator)) {
			return 2;
		} else if ("46003".equals(operator)) {
			return 3;
		}
		return 0;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
