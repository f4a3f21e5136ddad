/*
 * One product row, filled by Gson by field name or by the setters; the home page goods classes
 * extend it with empty bodies. ggId, desc and classId have setters only, so they cannot be read
 * back here, and faultCode has a getter only, so it is set only by parsing.
 */
package com.sellavel.hyx.bean;

/**
 * One product row; filled by Gson from search replies and by hand elsewhere.
 */
public class ProductBean {
	private String proId;
	private String proTitle;
	private String ggId;
	private String price;
	private String desc;
	private String img;
	/**
	 * Limit and stock (kucun) are kept as strings; callers must parse them before comparing
	 * numbers.
	 */
	private String limitBuyNum;
	private String kucun;
	private String faultCode;
	private String classId;

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProTitle() {
		return proTitle;
	}

	public void setProTitle(String proTitle) {
		this.proTitle = proTitle;
	}

	public void setGgId(String ggId) {
		this.ggId = ggId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLimitBuyNum() {
		return limitBuyNum;
	}

	public void setLimitBuyNum(String limitBuyNum) {
		this.limitBuyNum = limitBuyNum;
	}

	public String getKucun() {
		return kucun;
	}

	public void setKucun(String kucun) {
		this.kucun = kucun;
	}

	public String getFaultCode() {
		return faultCode;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
}
