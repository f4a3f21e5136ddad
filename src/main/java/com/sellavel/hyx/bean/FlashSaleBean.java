package com.sellavel.hyx.bean;

/**
 * One goods entry of the home page's flash sale section, filled by hand.
 */
public class FlashSaleBean extends ProductBean {
}
