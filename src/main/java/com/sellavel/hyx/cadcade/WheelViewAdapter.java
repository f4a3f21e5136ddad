package com.sellavel.hyx.cadcade;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel; convertView may be a recycled view to reuse instead of inflating
 * a new one.
 */
public interface WheelViewAdapter {

	/** item的数量*/
	public int getItemsCount();
	
	/**
	 * wheel view项item的视图
	 * @param index 项目索引
	 * @param convertView 重用部件
	 * @param parent 你附加的视图
	 * @return view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	/** 新的wheel视图的空项视图
	 * @param convertView 重用部件
	 * @param parent 你附加的视图
	 * @return view*/
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**为数据集更改通知注册一个观察者
	 * @param observer 注册
	 * @see android.widget.Adapter#registerDataSetObserver(android.database.DataSetObserver)*/
	public void registerDataSetObserver(DataSetObserver observer);
	
	/**取消注册从adapter观察员用registerDataSetObserver（DataSetObserver）
	 * @param observer DataSetObserver
	 * @see android.widget.Adapter#unregisterDataSetObserver(android.database.DataSetObserver)*/
	public void unregisterDataSetObserver(DataSetObserver observer);
}
