/*
 * A Handler that only keeps the Context given to its constructor.
 */
package com.sellavel.hyx.view;

import android.content.Context;
import android.os.Handler;

public class MyViewPagerHandler extends Handler{
	Context context;
	
	public MyViewPagerHandler(Context context) {
		this.context=context;
	}
	
}
