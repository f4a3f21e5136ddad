// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI, written for this project:
// the calls the app makes (see WXAPIFactory for what the stand-in does with them).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
