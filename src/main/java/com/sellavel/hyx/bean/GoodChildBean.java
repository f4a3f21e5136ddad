/*
 * Holds one child entry with a title, price and id as strings and a count as an int, plus a
 * toString that prints all four.
 */
package com.sellavel.hyx.bean;

public class GoodChildBean {

    private String ggTitle;
    private String ggPrice;
    private String ggId;
    /**
     * This is the only numeric field here. It defaults to 0 rather than null when never set, while
     * the string fields start as null.
     */
    private int ggNum;

    @Override
    public String toString() {
        return "GoodChildBean{" +
                "ggTitle='" + ggTitle + '\'' +
                ", ggPrice='" + ggPrice + '\'' +
                ", ggId='" + ggId + '\'' +
                ", ggNum=" + ggNum +
                '}';
    }

    public int getGgNum() {
        return ggNum;
    }

    public void setGgNum(int ggNum) {
        this.ggNum = ggNum;
    }

    public String getGgTitle() {
        return ggTitle;
    }

    public void setGgTitle(String ggTitle) {
        this.ggTitle = ggTitle;
    }

    public String getGgId() {
        return ggId;
    }

    public void setGgId(String ggId) {
        this.ggId = ggId;
    }

    public String getGgPrice() {
        return ggPrice;
    }

    public void setGgPrice(String ggPrice) {
        this.ggPrice = ggPrice;
    }
}
