package com.sellavel.hyx.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid manager for lists placed inside a scrolling page; the list measures to its full height, so
 * nothing is added to the grid manager.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

	/**
	 * Adds no behaviour: measuring and layout are GridLayoutManager's own, with spanCount columns.
	 */
	public FullyGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}
}
