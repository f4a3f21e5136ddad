/*
 * Holds a single product title string, with a getter, a setter and a toString.
 */
package com.sellavel.hyx.bean;

public class HotSearchBean {

    private String proTitle;

    @Override
    public String toString() {
        return "HotSearchBean{" +
                "proTitle='" + proTitle + '\'' +
                '}';
    }

    public String getProTitle() {
        return proTitle;
    }

    public void setProTitle(String proTitle) {
        this.proTitle = proTitle;
    }
}
