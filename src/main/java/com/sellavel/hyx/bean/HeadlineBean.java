/*
 * A headline's id, title, image and date, all kept as strings with one getter and setter each and
 * no checks, so a null or empty value passes through as is.
 */
package com.sellavel.hyx.bean;

/**
 * One headline news entry, filled by hand.
 */
public class HeadlineBean {
	private String newsId;
	private String newsTitle;
	private String img;
	private String addDate;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
}
