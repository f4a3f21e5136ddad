/*
 * One order of the order list, read-only once Gson fills it by field name; img is a list of image
 * strings, and any key missing from the reply leaves its field null.
 */
package com.sellavel.hyx.bean;

import java.util.List;

/**
 * One order of the order list; filled by Gson.
 */
public class OrderBean {
	private String orderid;
	private String addtime;
	private String total_price;
	private String orderstate;
	private String type;
	private List<String> img;

	public String getOrderid() {
		return orderid;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public String getType() {
		return type;
	}

	public List<String> getImg() {
		return img;
	}
}
