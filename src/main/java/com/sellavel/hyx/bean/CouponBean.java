/*
 * Holds one coupon: Gson fills the server fields by their names, while state and select are set on
 * the client. Prices stay strings, so callers must parse them before any arithmetic.
 */
package com.sellavel.hyx.bean;

/**
 * One coupon of the user. Gson fills the server fields; state and select are set on the client.
 */
public class CouponBean {
	private String couId;
	private String couTitle;
	private String des;
	private String endDate;
	private String subtractPrice;
	private String fullPrice;
	private String state;
	/**
	 * Defaults to false, so a newly parsed coupon is not selected until the client marks it.
	 */
	private boolean select;

	/**
	 * Reads couId; a JSON key "id" would not fill it, because Gson maps by field name, not by
	 * accessor name.
	 */
	public String getId() {
		return couId;
	}

	public void setId(String couId) {
		this.couId = couId;
	}

	public String getCouTitle() {
		return couTitle;
	}

	public void setCouTitle(String couTitle) {
		this.couTitle = couTitle;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSubtractPrice() {
		return subtractPrice;
	}

	public void setSubtractPrice(String subtractPrice) {
		this.subtractPrice = subtractPrice;
	}

	public String getFullPrice() {
		return fullPrice;
	}

	public void setFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
