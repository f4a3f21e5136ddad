package com.sellavel.hyx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One hot-search tag in a TagListView (root of layout "tag"); its text is the tag's title.
 */
public class TagView extends TextView {

	public TagView(Context context) {
		super(context);
	}

	/**
	 * This is the constructor that inflation from layout "tag" calls.
	 */
	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
