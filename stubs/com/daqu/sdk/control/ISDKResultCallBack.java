// Stand-in for the billing SDK's result callback, which is not rebuilt.
package com.daqu.sdk.control;

public interface ISDKResultCallBack {
	void doSuccess(String params);

	void doFail(String params, String errMsg);

	void doConfigSuccess();

	void doCancel(String params);
}
