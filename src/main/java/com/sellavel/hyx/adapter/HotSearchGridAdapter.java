package com.sellavel.hyx.adapter;

/**
 * Hot search grid adapter; Search only declares a field of this type and never creates one.
 */
public class HotSearchGridAdapter {
}
