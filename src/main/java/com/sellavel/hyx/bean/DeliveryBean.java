package com.sellavel.hyx.bean;

import java.io.Serializable;

/**
 * A delivery address (Gson, from the address list) or a shipping method (id and name, set by hand).
 * Serializable: it travels in Intents and inside ShoppingOrderBean.
 */
public class DeliveryBean implements Serializable {
	/**
	 * The address fields are filled only by Gson and have no setters; id and name are set by hand
	 * for a shipping method.
	 */
	private String addrId;
	private String consignee;
	private String telephone;
	private String province;
	private String city;
	private String country;
	private String address;
	private String id;
	private String name;
	/**
	 * selected is serialized along with the rest when the object travels in an Intent.
	 */
	private boolean selected;

	public String getAddrId() {
		return addrId;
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

	public String getCountry() {
		return country;
	}

	public String getAddress() {
		return address;
	}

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
