package com.sellavel.hyx.cadcade;

/**
 * 滚轮adapter
 */
public interface WheelAdapter {
	
    /**
     * 得到item个数
     * @return the items count
     */
    public int getItemsCount();
    
    /**
     * 获取一个item值
     * @param index 获取项item的索引
     * @return the item or null
     */
    public String getItem(int index);
    
    /**
     * item最大长度
     * If you add TextView into wheel view item, you can use this value to make the lengths of those
     * TextViews equal for more cool look. 
     * @return the maximum length of item
     */
    public int getMaximumLength();
}
