/*
 * Feeds a wheel from a string array: each item is a centred single-line TextView, 16sp dark grey
 * with 8dp padding above and below, and the empty item is the same kind of TextView with no text,
 * so blank rows keep the height of real ones. A TextView passed back in is reused; any other view
 * is replaced. Observer registration does nothing, so changes to the array are never reported.
 */
package com.sellavel.hyx.cadcade;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * WheelViewAdapter over a String array: each item is a centred TextView; the empty item is a
 * blank TextView of the same height.
 */
public class ArrayWheelAdapter implements WheelViewAdapter {

	private Context context;
	private String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Reuses a TextView passed in and only replaces its text, so its style stays as newText
		// set it.
		TextView text = convertView instanceof TextView ? (TextView) convertView : newText();
		text.setText(items[index]);
		return text;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : newText();
		text.setText("");
		return text;
	}

	private TextView newText() {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine(true);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		text.setTextColor(0xff333333);
		// Converts 8dp to pixels for the current display; at density 2.0 this gives 16px, cut to
		// int.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		text.setPadding(0, pad, 0, pad);
		return text;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
