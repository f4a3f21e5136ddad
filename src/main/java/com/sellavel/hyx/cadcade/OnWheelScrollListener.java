package com.sellavel.hyx.cadcade;

/**
 * wheel 滚动监听
 */
public interface OnWheelScrollListener {
    /**
     * 当wheel视图开始滚动时调用此方法
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当wheel视图滚动完成以后调用此方法
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
