// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp, written for this
// project: the answer that IWXAPI.handleIntent gives the app's IWXAPIEventHandler.onResp.
// errCode 0 is paid, -2 the user cancelled (not paid).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;

	public abstract int getType();
}
