/*
 * Gathers what an order needs: the chosen cart id, the address and coupon ids, price and count
 * strings, the cart lines, and two DeliveryBean references. These are exposed through getters and
 * setters. Serializing an instance also writes the list and both DeliveryBean fields, so whatever
 * they hold must itself be serializable.
 */
package com.sellavel.hyx.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingOrderBean implements Serializable {
    /**
     * 选择的购物车ID
     */
    private String cartId;
    private String addressId;// 收货地址ID
    /**
     * goodsPrice and lastPrice are set independently. Nothing here derives the final amount from
     * the goods price or the coupon.
     */
    private String goodsPrice;
    private String couponId; // 优惠券ID
    private String lastPrice;// 最终金额
    /**
     * The getter returns this same list object, so callers who change it change the order's
     * contents.
     */
    private List<ShoppingCartBean> cartBeanList;
    private DeliveryBean addressMessage;
    private String goodsNum;
    /**
     * This is a second DeliveryBean, kept apart from addressMessage. Setting one leaves the other
     * unchanged.
     */
    private DeliveryBean wuliu;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public DeliveryBean getWuliu() {
        return wuliu;
    }

    public void setWuliu(DeliveryBean wuliu) {
        this.wuliu = wuliu;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public List<ShoppingCartBean> getCartBeanList() {
        return cartBeanList;
    }

    public void setCartBeanList(List<ShoppingCartBean> cartBeanList) {
        this.cartBeanList = cartBeanList;
    }

    public DeliveryBean getAddressMessage() {
        return addressMessage;
    }

    public void setAddressMessage(DeliveryBean addressMessage) {
        this.addressMessage = addressMessage;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    /**
     * Only the five scalar fields are printed. The cart list, both DeliveryBean fields and
     * goodsNum are left out of the output.
     */
    @Override
    public String toString() {
        return "ShoppingOrderBean{" +
                "cartId='" + cartId + '\'' +
                ", addressId='" + addressId + '\'' +
                ", goodsPrice='" + goodsPrice + '\'' +
                ", couponId='" + couponId + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                '}';
    }
}
