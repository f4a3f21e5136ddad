/*
 * Holds one coupon's data as plain strings, with a getter and setter for each field and a toString
 * for logging. Nothing here parses or checks the values.
 */
package com.sellavel.hyx.bean;

public class CouponBeanNew {
    private String couId;
    private String couClass;
    private String des;
    private String endDate;
    private String couponStyle;
    /**
     * This and fullPrice are kept as strings, so any arithmetic on them needs parsing by the
     * caller. Nothing here relates the two values.
     */
    private String subtractPrice;
    private String fullPrice;
    private String couTitle;

    /**
     * Each field is printed in single quotes, so an unset field shows as 'null' rather than being
     * left out.
     */
    @Override
    public String toString() {
        return "CouponBeanNew{" +
                "couId='" + couId + '\'' +
                ", couClass='" + couClass + '\'' +
                ", des='" + des + '\'' +
                ", endDate='" + endDate + '\'' +
                ", couponStyle='" + couponStyle + '\'' +
                ", subtractPrice='" + subtractPrice + '\'' +
                ", fullPrice='" + fullPrice + '\'' +
                ", couTitle='" + couTitle + '\'' +
                '}';
    }

    public String getCouId() {
        return couId;
    }

    public void setCouId(String couId) {
        this.couId = couId;
    }

    public String getCouClass() {
        return couClass;
    }

    public void setCouClass(String couClass) {
        this.couClass = couClass;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCouponStyle() {
        return couponStyle;
    }

    public void setCouponStyle(String couponStyle) {
        this.couponStyle = couponStyle;
    }

    public String getSubtractPrice() {
        return subtractPrice;
    }

    public void setSubtractPrice(String subtractPrice) {
        this.subtractPrice = subtractPrice;
    }

    public String getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }

    public String getCouTitle() {
        return couTitle;
    }

    public void setCouTitle(String couTitle) {
        this.couTitle = couTitle;
    }
}
