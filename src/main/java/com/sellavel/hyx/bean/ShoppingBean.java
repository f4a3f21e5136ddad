package com.sellavel.hyx.bean;

/**
 * One goods line of an order's details; filled by Gson.
 */
public class ShoppingBean {
	private String title;
	private String img;
	/**
	 * gprice and num are strings as sent; parse both before multiplying.
	 */
	private String gprice;
	private String num;

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getGprice() {
		return gprice;
	}

	public String getNum() {
		return num;
	}
}
