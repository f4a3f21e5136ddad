// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq, written for this
// project: a request the app hands to IWXAPI.sendReq (here only PayReq).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
