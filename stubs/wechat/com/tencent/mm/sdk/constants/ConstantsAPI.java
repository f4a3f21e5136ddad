// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI, written for this
// project: the command type of a WeChat payment, which PayReq and PayResp report from getType().
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

	public static final int COMMAND_PAY_BY_WX = 5;

	private ConstantsAPI() {
	}
}
