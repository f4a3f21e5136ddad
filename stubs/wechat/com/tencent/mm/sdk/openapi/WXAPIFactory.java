// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, written for this
// project (the WeChat SDK is served by no registry here). It takes no money and opens no WeChat:
// sendReq(PayReq) starts the app's own <package>.wxapi.WXPayEntryActivity at once with the answer
// in its extras, as WeChat does when it returns, and handleIntent there reads it back into a
// PayResp for the handler's onResp. The answer is errCode -2 (the user cancelled: not paid),
// unless a test's own call to answerPaidForTest(true) asked for errCode 0 (paid). Nothing in the
// app calls answerPaidForTest.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_COMMAND = "_wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";
	private static final String EXTRA_EXT_DATA = "_wxapi_payresp_extdata";

	private static volatile boolean answerPaid;

	/** For tests only: true makes a WeChat payment answer paid (errCode 0), false (the start) not paid. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra(EXTRA_COMMAND, req.getType());
			intent.putExtra(EXTRA_ERR_CODE, answerPaid ? 0 : -2);
			intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
			intent.putExtra(EXTRA_EXT_DATA, pay.extData);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
			handler.onResp(resp);
			return true;
		}
	}
}
