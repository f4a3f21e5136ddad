// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, written for this project (the Alipay
// SDK is served by no registry here). It takes no money and shows nothing: pay() answers in the
// SDK's result text form that the order was not paid (resultStatus 6001, the user cancelled),
// unless a test's own call to answerPaidForTest(true) asked for a paid answer (resultStatus 9000,
// the result echoing the order info). Nothing in the app calls answerPaidForTest.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean answerPaid;

	/** For tests only: true makes pay() answer paid, false (the start) not paid. */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * isShowPayLoading is ignored here, while the SDK shows a loading view when it is true.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (answerPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
