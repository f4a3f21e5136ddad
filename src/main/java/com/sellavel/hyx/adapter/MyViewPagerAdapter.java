/*
 * Pages over a fixed list of views built beforehand: each page's key object is the view itself,
 * added to the pager's container when the pager asks for that position and removed when the pager
 * drops it, and every page gets the same click listener.
 */
package com.sellavel.hyx.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over ready-made page views; a tap on a page goes to the given listener.
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	private View.OnClickListener onClickListener;

	public MyViewPagerAdapter(ArrayList<View> views, View.OnClickListener onClickListener) {
		this.views = views;
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the same instance, which holds because instantiateItem returns the view
		// itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		view.setOnClickListener(onClickListener);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
