/*
 * One order's details, filled by Gson by field name: its state, payment and express, the
 * consignee's address, the amounts as strings, and its goods lines as ShoppingBean items. There
 * are no setters, so the values are read-only after parsing, and a key missing from the reply
 * leaves its field null.
 */
package com.sellavel.hyx.bean;

import java.util.List;

/**
 * The details of one order; filled by Gson.
 */
public class OrderDetailsBean {
	private String orderid;
	private String addtime;
	private String orderstate;
	private String paytype;
	private String expressname;
	private String consignee;
	private String telephone;
	private String province;
	private String city;
	private String district;
	private String address;
	private String total_price;
	private String couponprice;
	private String integral;
	private String actual_payment;
	/**
	 * Despite the name, holds whole goods lines with title, image, price and count, not just image
	 * URLs.
	 */
	private List<ShoppingBean> img;

	public String getOrderid() {
		return orderid;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public String getPaytype() {
		return paytype;
	}

	public String getExpressname() {
		return expressname;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddress() {
		return address;
	}

	public String getTotal_price() {
		return total_price;
	}

	public String getCouponprice() {
		return couponprice;
	}

	public String getIntegral() {
		return integral;
	}

	public String getActual_payment() {
		return actual_payment;
	}

	public List<ShoppingBean> getImg() {
		return img;
	}
}
