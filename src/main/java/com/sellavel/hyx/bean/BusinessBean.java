package com.sellavel.hyx.bean;

/**
 * One business tip in the business list; filled by Gson.
 */
public class BusinessBean {
	/**
	 * The fields carry the JSON key names Gson fills them from; there are no setters.
	 */
	private String id;
	private String img;
	private String businessContent;
	private String businessTime;

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getBusinessContent() {
		return businessContent;
	}

	public String getBusinessTime() {
		return businessTime;
	}
}
