package com.sellavel.hyx.bean;

/**
 * One goods entry of the home page's now on sale section, filled by hand.
 */
public class NowSaleBean extends ProductBean {
}
