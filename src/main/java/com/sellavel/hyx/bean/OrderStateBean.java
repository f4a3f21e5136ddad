package com.sellavel.hyx.bean;

/**
 * One step of an order's status history; filled by Gson.
 */
public class OrderStateBean {
	/**
	 * ordertime and time are both kept as strings exactly as the reply sends them.
	 */
	private String orderId;
	private String des;
	private String ordertime;
	private String time;

	public String getOrderId() {
		return orderId;
	}

	public String getDes() {
		return des;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getTime() {
		return time;
	}
}
