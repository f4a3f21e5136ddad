/*
 * Holds the six WeChat Pay values from the order reply; with no setters and no constructor, its
 * fields can only be filled by reflective parsing such as Gson's.
 */
package com.sellavel.hyx.activity;

/**
 * CATORDER 返回的微信支付参数（payType 为 1 时）
 */
public class WXPayResult {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
