package com.sellavel.hyx.cadcade;

/**
 * 单击监听
 *
 */
public interface OnWheelClickedListener {
    /**
     * 一个wheelview被单击时候调用
     * @param wheel the wheel view 滚轮视图
     * @param itemIndex 被点击的item在视图的位置
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
