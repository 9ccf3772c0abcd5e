/*
 * Connects the Cocos2d-x game's native code to a carrier billing SDK and Umeng analytics. Native
 * code calls JniCall, whose handler turns a game item id into an SDK pay id and starts
 * SDKControl.pay. The callbacks registered in initSDK send each result back to native code on the
 * GL thread, record paid purchases in analytics and, on failure, retry once through another
 * channel. Exit requests also pass through the handler to CMCCExit, which may ask the carrier SDK
 * to confirm and then ends the package's processes. The static activity and context are set in
 * onCreate, and the static helpers rely on them.
 */
package com.zenranix.cutfruit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.daqu.sdk.control.ISDKResultCallBack;
import com.daqu.sdk.control.SDKControl;
import com.daqu.sdk.control.data.PopupEntity;
import com.rytzh.wjhvz.facade.Cfg;
import com.rytzh.wjhvz.facade.Sdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class cutfruit extends Cocos2dxActivity {
	/**
	 * Time of the last tap that isFastClick accepted; 0 until the first one.
	 */
	private static long mLastClickTime = 0;
	/**
	 * SDK pay id of the current purchase, "1" to "4"; it stays "0" before any purchase, so
	 * doSuccess skips analytics then.
	 */
	private static String payIndex = "0";
	private static boolean retryOnFail = true;
	/**
	 * Set in onCreate and shared by the static exit, popup and handler code, which fail if they
	 * run before it.
	 */
	private static cutfruit activity;
	private static Context context;
	private String m_which_Item = "";
	private String m_which_Scene = "";
	private final String pay_result_successful = "PaySuccess";
	private final String pay_result_failure = "PayFail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		context = this;
		
		Cfg cfg = new Cfg();
		cfg.mChannelID = "5353";
		Sdk.init(context, cfg);
		Sdk.setup(context, "YOUR_APP_ID", "YOUR_APP_KEY");
		initSDK();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		UMGameAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		UMGameAgent.onPause(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The Umeng scenario type is set before UMGameAgent.init. The callback object registered here
	 * receives every billing outcome for the life of the activity.
	 */
	protected void initSDK() {
		// 添加友盟统计
		 MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
		 UMGameAgent.init(context);

		SDKControl.initSDK(context, new ISDKResultCallBack() {

			@Override
			public void doSuccess(String params) {
				LogUtils.d("doBilling is Successful !");
				// The result goes to native code before any analytics work, so the game hears
				// about it even if payIndex is "0".
				CallCSuccess(pay_result_successful);
				int payID = Integer.valueOf(payIndex);
				if (payID > 0) {// 计费成功才统计
					String paydes = "";
					float price = 0.1f;
					// Maps the pay id to a description and price for Umeng. For example, payID 3
					// gives "畅玩豪华礼包" at 29; an id outside 1 to 4 keeps 0.1 and an empty
					// description.
					if (payID == 1) {
						paydes = "幸运小礼包";
						price = 0.1f;
					} else if (payID == 2) {
						paydes = "幸运工具礼包";
						price = 20f;
					} else if (payID == 3) {
						paydes = "畅玩豪华礼包";
						price = 29f;
					} else if (payID == 4) {
						paydes = "幸运通关礼包";
						price = 15f;
					}
					// PayChannels converts the SDK id to Umeng's channel number; for example, SDK
					// id 4 becomes 6.
					int defaultSdkId = SDKControl.getDefaultSdkId();
					UMGameAgent.pay(price, paydes, 1, 1,
							PayChannels.getChannelPay(defaultSdkId));
				}
			}

			@Override
			public void doFail(String params, String errMsg) {
				LogUtils.d("doBilling is failure !");
				CallCSuccess(pay_result_failure);
				int defaultSdkId = SDKControl.getDefaultSdkId();
				// Only one fallback attempt per purchase, and only when the default SDK id is 5 or
				// below; clearing retryOnFail stops the retry's own failure from retrying again.
				if (retryOnFail && defaultSdkId <= 5) {
					SDKControl.pay(18, payIndex, null);
					retryOnFail = false;
				}

			}

			@Override
			public void doConfigSuccess() {
				LogUtils.d("doConfigSuccess is successful!");
			}

			@Override
			public void doCancel(String params) {
				LogUtils.d("doBilling is cancel!");
				// A cancel reaches native code as a failure but never triggers the fallback retry.
				CallCSuccess(pay_result_failure);
			}
		});
	}

	public native void paySuccess(int payID);

	/**
	 * Entry point for native code. Type 0 starts a purchase and -1 or -2 start an exit. The work
	 * is posted to the handler, so it runs on the looper of the thread that created it. The string
	 * is only logged.
	 */
	public static void JniCall(int type, int payID, String str) {
		LogUtils.d("JniCall() begin");
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = payID;
		msg.obj = str;
		handler.sendMessage(msg);
		LogUtils.d("type " + type);
		LogUtils.d("payID " + payID);
		LogUtils.d("Scene name : " + str);
	}

	private static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				if (msg.what == 0) {// 计费
					String payID = String.valueOf(msg.arg1);
					LogUtils.d("payID : " + payID);
					int id = msg.arg1;
					// Game item ids are remapped: 11 becomes "1", 1 becomes "2", 2 becomes "3",
					// and any other id becomes "4". For example, item 2 becomes pay id "3", which
					// doSuccess prices at 29.
					if (id == 11) {
						payID = "1";
					} else if (id == 1) {
						payID = "2";
					} else if (id == 2) {
						payID = "3";
					} else {
						payID = "4";
					}
					// Stored for the billing callbacks; retryOnFail is re-armed so each new
					// purchase gets one fallback.
					payIndex = payID;
					retryOnFail = true;
					SDKControl.pay(payID, null);
				} else if (msg.what == -1) {// 退出
					// Type -1 posts a new -2 message, so both exit types end in CMCCExit on a
					// later handler pass.
					channelExitGame();

				} else if (msg.what == -2) {
					CMCCExit();

				}
			}
			super.handleMessage(msg);
		}

	};

	// 防止快速点击
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - mLastClickTime;
		// Taps less than 500 ms after the last accepted tap are reported as fast. Because the
		// timestamp moves only on accepted taps, with an accepted tap at 1000, a tap at 1300 is
		// fast and one at 1600 is not. A zero or negative gap counts as not fast.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		mLastClickTime = time;
		return false;
	}

	public static boolean isCompulsoryCharging() {

		// Reports whether popup entry 9 is disabled; a missing entry means false.
		PopupEntity pop = SDKControl.getPopupEntity(9);
		if (pop == null) {
			LogUtils.d("pop : 0 is null !");
			return false;
		} else {
			LogUtils.d("pop isDisabled : " + pop.isDisabled());
			return pop.isDisabled();
		}

	}

	// 读取礼包弹窗配置并传给游戏
	public static void importGiftData(int number) {

		 PopupEntity pop = SDKControl.getPopupEntity(number);

		if (pop == null) {
			LogUtils.d("pop : " + number + " is null !");
		} else {
			LogUtils.d("pop : " + number);
			int isShow = pop.isDisabled() ? 0 : 1;
			int btnBuyType = pop.getButtonType();
			int btnCloseType = btnBuyType;
			LogUtils.d("isShow = " + isShow);
			LogUtils.d("btnBuyType = " + btnBuyType);
			LogUtils.d("btnCloseType = " + btnCloseType);
			// Layout passed to native code: shown flag (1 when the popup is enabled), buy button
			// type, close button type, popup number.
			int[] giftData = {isShow, btnBuyType, btnCloseType, number};
			initGiftData(giftData);
		}
	}

	// 退出游戏
	public static void eixtGame() {
		LogUtils.d("=================game call eixtgame  System.exit(0)========================== ");
		// The exit is moved to the UI thread, because native code may call this from its own
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				CMCCExit();
			}
		});

	}
	
	public native void CallCMainScene(String str);
 
	public native void CallCGameScene(String str);
	
	public native void CallCBigLevelScene(String str);
	
	private static void CMCCExit(){
			// When the network operator is 1, the carrier SDK's exit prompt decides: confirming
			// exits, and cancelling leaves the game running. Otherwise the game exits at once.
			if(SDKControl.getNetOperator(context) == 1){
					GameInterface.exit(context, new GameInterface.GameExitCallback() {  
						@Override  
						public void onConfirmExit() {		
							pauseMusic();
							Log.w("Unity", "GameInterface exit");
							exitGameProcess(activity); 
						}  
						@Override  
						public void onCancelExit() {
						}
						});
			}else{
				pauseMusic(); 
				exitGameProcess(activity);
			}
	}
	
	public static native void pauseMusic(); 
	public static native void initGiftData(int[] giftData);
	
	private static List<RunningAppProcessInfo> getRunningAppProcessInfo( Context con ) {  
		ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);  
		return activityManager.getRunningAppProcesses();
	}  

	private static void exitGameProcess(Activity target) {
		try {
			// Process ids are collected before the activity finishes. Then each process named
			// after the package, other than pid 0, is killed and the VM exits. Any exception ends
			// these steps without notice.
			List<RunningAppProcessInfo> processInfoList = getRunningAppProcessInfo(target);
			List<Integer> processPid = new ArrayList<Integer>();
			String packageName = target.getPackageName();
			for(RunningAppProcessInfo runningAppProcessInfo : processInfoList) {
				if (runningAppProcessInfo.processName.equals(packageName)) {
					processPid.add(runningAppProcessInfo.pid);
				}
			}
			if (!target.isFinishing()) {
				target.finish();
			}
			for(int pid : processPid) {
				if (pid != 0) {
					android.os.Process.killProcess(pid);
				}
			}
			System.exit(0);
		} catch (Exception e) {
		}
	}
	
	// 渠道退出游戏
	private static void channelExitGame() {
		handler.sendEmptyMessage(-2);

	}


	// 退出开关
	public static boolean exitType() {
		// A configured exit type above 0 turns the switch on; 0 or a negative value turns it off.
		int exitGameType = SDKControl.getConfigEntity().getExitType();

		if (exitGameType > 0) {
			return true;
		}

		return false;
	}
	
	/**
	 * Scans the running processes for this process's pid. It returns null when the list is null or
	 * no entry with a name matches.
	 */
	private String getProcessName(Context context) {
	    String processName = null;
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
	    if (runningApps != null) {
	        for (RunningAppProcessInfo proInfo : runningApps) {
	            if (proInfo.pid == android.os.Process.myPid()) {
	                if (proInfo.processName != null) {
	                    processName = proInfo.processName;
	                    break;
	                }
	            }
	        }
	    }
	    return processName;
	}
	
	public native void CallC(String str);
	
	public void CallCSuccess(final String res){

		  // CallC is native game code, so it is queued to run on the GL render thread rather than
		  // on the billing callback's thread.
		  Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
					CallC(res);

				}
			});
	  }
	
	
			//umeng 
			  static class PayChannels {
			        private static final int APPSTORE = 1;
			        private static final int ZHI_FU_BAO = 2;
			        private static final int WANG_YIN = 3;
			        private static final int CAI_FU_TONG = 4;
			        private static final int YI_DONG = 5;
			        private static final int LIAN_TONG = 6;
			        private static final int DIAN_XIN = 7;
			        private static final int PAYPAL = 8;
			        private static final int meizu = 22;

			        /**
			         * SDK ids 3, 4 and 5 map to Umeng channels 5, 6 and 7; every other id maps to
			         * 22.
			         */
			        public static int getChannelPay(int state) {
			            switch (state) {
			                case WANG_YIN:
			                    return YI_DONG;
			                case CAI_FU_TONG:
			                    return LIAN_TONG;
			                case YI_DONG:
			                    return DIAN_XIN;
			                default:
			                	return meizu;
			            }
			        }
			    }

}
