/*
 * A goods entry with a title, picture and its list of GoodChildBean models, set by hand; the model
 * list has a setter only, so it cannot be read back through this class.
 */
package com.sellavel.hyx.bean;

import java.util.List;

/**
 * A goods entry with its models, filled by hand.
 */
public class GoodBean {
	private String title;
	private String pic;
	private List<GoodChildBean> ggArray;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setGgArray(List<GoodChildBean> ggArray) {
		this.ggArray = ggArray;
	}
}
