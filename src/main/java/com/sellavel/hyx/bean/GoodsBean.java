/*
 * A goods entry's id, name, price and image URL, set by hand; price has a setter but no getter, so
 * it cannot be read back through this class.
 */
package com.sellavel.hyx.bean;

/**
 * One goods entry of a category, filled by hand.
 */
public class GoodsBean {
	private String id;
	private String name;
	private String price;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
