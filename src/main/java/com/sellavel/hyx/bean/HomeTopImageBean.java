/*
 * Holds a single product id string, with a getter, a setter and a toString.
 */
package com.sellavel.hyx.bean;

public class HomeTopImageBean {

    private String proId;

    @Override
    public String toString() {
        return "HomeTopImageBean{" +
                "proId='" + proId + '\'' +
                '}';
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }
}
