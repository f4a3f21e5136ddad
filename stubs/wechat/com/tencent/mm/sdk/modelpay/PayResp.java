// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp, written for this
// project: the answer to a PayReq, given to the app's WXPayEntryActivity (getType() is
// ConstantsAPI.COMMAND_PAY_BY_WX; errCode 0 paid, -2 not paid).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

	public String prepayId;
	public String extData;

	@Override
	public int getType() {
		return ConstantsAPI.COMMAND_PAY_BY_WX;
	}
}
