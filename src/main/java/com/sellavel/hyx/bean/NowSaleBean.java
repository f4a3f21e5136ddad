package com.sellavel.hyx.bean;

/**
 * One goods entry of the home page's now on sale section, filled by hand.
 */
public class NowSaleBean {
	private String proId;
	private String proTitle;
	private String price;
	private String desc;
	private String img;
	private String limitBuyNum;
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

	public void setLimitBuyNum(String limitBuyNum) {
		this.limitBuyNum = limitBuyNum;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
}
