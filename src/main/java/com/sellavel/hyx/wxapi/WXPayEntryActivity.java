/*
 * An Activity that receives WeChat SDK events. onCreate and onNewIntent both pass their intent to
 * handleIntent, which calls onReq or onResp. Only a pay response is acted on: its errCode goes
 * into the application-wide isWXPay and the activity finishes. Any other response leaves the
 * activity open.
 */
package com.sellavel.hyx.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.sellavel.hyx.BaseActivity;
import com.sellavel.hyx.MyApplication;
import com.sellavel.hyx.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调。结果存到 MyApplication 的 isWXPay（0 成功，-1 失败，-2 取消），
 * OrderPay 在 onResume 里读取。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private static final String WXAPP_ID = "WX_APP_ID_PLACEHOLDER";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; requesting a window feature after content is added
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, WXAPP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent, so a later getIntent returns this one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			MyApplication.getInstance().isWXPay = resp.errCode;
			finish();
		}
	}
}
