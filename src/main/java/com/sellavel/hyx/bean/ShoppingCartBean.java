/*
 * Holds one cart line as strings, plus a boolean selection flag, with getters, setters and a
 * toString that prints all eleven fields. Because it implements Serializable, instances and lists
 * of them can be written with Java serialization.
 */
package com.sellavel.hyx.bean;

import java.io.Serializable;

public class ShoppingCartBean implements Serializable {

    private String cartId;
    private String goodID;
    private String img;
    private String orderime;   //订单时间
    private String itemType;
    private String price;
    private String title;
    /**
     * nums, goodsRest and selectNum are all counts kept as strings. Nothing here keeps selectNum
     * within nums or goodsRest.
     */
    private String nums;
    private String goodsRest;
    private String selectNum;
    /**
     * This defaults to false. Its accessors are isSelect() and setSelect(), so bean-style tools
     * see the property as "select".
     */
    private boolean isSelect;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getGoodID() {
        return goodID;
    }

    public void setGoodID(String goodID) {
        this.goodID = goodID;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getOrderime() {
        return orderime;
    }

    public void setOrderime(String orderime) {
        this.orderime = orderime;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getGoodsRest() {
        return goodsRest;
    }

    public void setGoodsRest(String goodsRest) {
        this.goodsRest = goodsRest;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(String selectNum) {
        this.selectNum = selectNum;
    }

    @Override
    public String toString() {
        return "ShoppingCartBean{" +
                "cartId='" + cartId + '\'' +
                ", goodID='" + goodID + '\'' +
                ", img='" + img + '\'' +
                ", orderime='" + orderime + '\'' +
                ", itemType='" + itemType + '\'' +
                ", price='" + price + '\'' +
                ", title='" + title + '\'' +
                ", nums='" + nums + '\'' +
                ", goodsRest='" + goodsRest + '\'' +
                ", selectNum='" + selectNum + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
