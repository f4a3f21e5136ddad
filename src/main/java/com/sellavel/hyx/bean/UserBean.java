/*
 * Holds a user's name, image and birth value as strings with getters and setters. No toString is
 * overridden, so logging an instance shows only the class name and hash code.
 */
package com.sellavel.hyx.bean;

public class UserBean {
    private String p_username;
    private String img;
    private String p_birth;

    public String getP_username() {
        return p_username;
    }

    public void setP_username(String p_username) {
        this.p_username = p_username;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getP_birth() {
        return p_birth;
    }

    public void setP_birth(String p_birth) {
        this.p_birth = p_birth;
    }
}
