// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler, written for
// this project: what the app's wxapi.WXPayEntryActivity implements to receive the answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
