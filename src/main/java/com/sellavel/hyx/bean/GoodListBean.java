/*
 * One category's id and name with its goods list and a client-side select flag. The list is stored
 * as given, not copied, so later changes by the caller show here.
 */
package com.sellavel.hyx.bean;

import java.util.List;

/**
 * One category with its goods, filled by hand.
 */
public class GoodListBean {
	private String id;
	private String goodType;
	private List<GoodsBean> goods;
	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodType() {
		return goodType;
	}

	public void setGoodType(String goodType) {
		this.goodType = goodType;
	}

	public List<GoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(List<GoodsBean> goods) {
		this.goods = goods;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
