/*
 * Holds the server address of each request the app makes as a static string. Every field is PORT
 * followed by a path, and some paths end in a query parameter such as "?proId=" so that callers
 * append the value, as in DETAIL + "2". All the strings are built once, when the class is first
 * loaded.
 */
package com.sellavel.hyx.url;

/**
 * 服务器接口地址。PORT 是所有接口的前缀，取自系统属性 hyx.server。
 */
public class HyxUrl {

	/**
	 * Read once, when the class loads. Each field below copies PORT at that moment, so setting
	 * hyx.server or reassigning PORT later leaves them unchanged. The value must end in "/",
	 * because the paths are appended with no separator.
	 */
	public static String PORT = System.getProperty("hyx.server", "http://localhost:18080/");

	// 账户
	public static String Login = PORT + "Login";
	public static String Register = PORT + "Register";
	public static String RegisterPassword = PORT + "RegisterPassword";
	public static String KEFU = PORT + "KEFU";
	public static String USERSET = PORT + "USERSET";
	public static String REPASSWORD = PORT + "REPASSWORD";
	public static String COMPLAINT = PORT + "COMPLAINT";
	public static String GroupOn = PORT + "GroupOn";

	// 首页、分类、清仓、搜索
	public static String Index = PORT + "Index";
	public static String SORTS_PRODUCT = PORT + "SORTS_PRODUCT";
	public static String FaultCode = PORT + "FaultCode";
	public static String FlagClassify = PORT + "FlagClassify";
	public static String Flag = PORT + "Flag";
	public static String HotSearch = PORT + "HotSearch";
	public static String GRESEARCH = PORT + "GRESEARCH";
	public static String BUSINESS = PORT + "business";
	/**
	 * Ends in "id=", so the caller appends only the id. For example, BusinessInfo + "5" gives the
	 * default server's "businessInfo?id=5".
	 */
	public static String BusinessInfo = PORT + "businessInfo?id=";
	public static String NEWSINFO = PORT + "newsInfo?newsId=";

	// 签到、积分、优惠券
	public static String Point = PORT + "Point";
	public static String GetPoint = PORT + "GetPoint";
	public static String INTEGRALDETAIL = PORT + "INTEGRALDETAIL";
	public static String Coupon = PORT + "Coupon";
	public static String GetCoupon = PORT + "GetCoupon";
	public static String USE_COUPON = PORT + "USE_COUPON";

	// 商品、收藏、购物车
	public static String DETAIL = PORT + "detail?proId=";
	public static String GCOLLECT = PORT + "GCOLLECT";
	public static String MYCOLLECT = PORT + "MYCOLLECT";
	public static String CANCELCOLLECT = PORT + "CANCELCOLLECT";
	public static String ProDetail = PORT + "ProDetail";
	public static String INCART = PORT + "INCART";
	public static String Cart = PORT + "Cart";

	// 地址、订单、支付
	public static String ALLADDRESS = PORT + "ALLADDRESS";
	public static String SAVEADDRESS = PORT + "SAVEADDRESS";
	public static String SHIPPING_METHOD = PORT + "SHIPPING_METHOD";
	public static String AddOrder = PORT + "AddOrder";
	public static String AddOrderFaultCode = PORT + "AddOrderFaultCode";
	public static String CATORDER = PORT + "CATORDER";
	public static String POSTAGECOM = PORT + "POSTAGECOM";
	public static String MYORDER = PORT + "MYORDER";
	public static String ORDERDATAIL = PORT + "ORDERDATAIL";
	public static String ORDERSTATUS = PORT + "ORDERSTATUS";
}
