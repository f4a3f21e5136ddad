/*
 * Holds one product entry's data as strings with getters and setters. The values are stored
 * exactly as they are set, and none of them is converted or checked.
 */
package com.sellavel.hyx.bean;

public class FavorBean {
    private String proId;
    /**
     * This and kucun are counts kept as strings. Comparing them or doing maths on them needs
     * parsing first.
     */
    private String limitBuyNum;
    private String kucun;

    private String faultCode;
    /**
     * goodId is a separate field from proId, as goodPrice is from price. Setting one member of
     * either pair leaves the other unchanged.
     */
    private String goodId;
    private String goodName;
    private String proTitle;
    private String goodPrice;
    private String price;
    private String img;

    /**
     * Prints all ten fields in single quotes, so an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "FavorBean{" +
                "proId='" + proId + '\'' +
                ", limitBuyNum='" + limitBuyNum + '\'' +
                ", kucun='" + kucun + '\'' +
                ", faultCode='" + faultCode + '\'' +
                ", goodId='" + goodId + '\'' +
                ", goodName='" + goodName + '\'' +
                ", proTitle='" + proTitle + '\'' +
                ", goodPrice='" + goodPrice + '\'' +
                ", price='" + price + '\'' +
                ", img='" + img + '\'' +
                '}';
    }

    public String getKucun() {
        return kucun;
    }

    public void setKucun(String kucun) {
        this.kucun = kucun;
    }

    public String getLimitBuyNum() {
        return limitBuyNum;
    }

    public void setLimitBuyNum(String limitBuyNum) {
        this.limitBuyNum = limitBuyNum;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }


    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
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

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
