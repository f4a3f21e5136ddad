package com.sellavel.hyx.bean;

/**
 * One goods entry of the home page's cheap goods section, filled by hand.
 */
public class CheaperGoodsBean extends ProductBean {
}
