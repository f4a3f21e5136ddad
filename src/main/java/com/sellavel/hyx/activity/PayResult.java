/*
 * Parses the Alipay result string into its three parts. Any part missing from the string stays
 * null, and an empty or null string leaves all three null.
 */
package com.sellavel.hyx.activity;

import android.text.TextUtils;

/**
 * 支付宝返回的结果 resultStatus={..};result={..};memo={..}
 */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// Split only before the next key, so a ';' inside the braces stays in its value.
		String[] resultParams = rawResult.split(";(?=(resultStatus|result|memo)=\\{)");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus=")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result=")) {
				result = getValue(resultParam, "result");
			} else if (resultParam.startsWith("memo=")) {
				memo = getValue(resultParam, "memo");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Takes everything between the prefix and the last '}', e.g. "result={a;b}" gives "a;b",
		// while "memo={}" or a value with no closing brace gives "".
		int end = content.lastIndexOf("}");
		if (end < prefix.length()) {
			return "";
		}
		return content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
