package com.sellavel.hyx.bean;

/**
 * One goods entry of the home page's new goods section, filled by hand.
 */
public class NewGoodsBean extends ProductBean {
}
