/*
 * Shows each string of the caller's list as one text row, reusing rows through a ViewHolder kept
 * as the view tag.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellavel.hyx.R;

import java.util.List;

/**
 * Search history list: one text row per earlier search, over the caller's own list.
 */
public class HisAdapter extends BaseAdapter {
	private List<String> hisList;
	private LayoutInflater inflater;

	public HisAdapter(List<String> hisList, Context context) {
		// Kept by reference, so the caller adds or removes entries on this same list and then
		// calls notifyDataSetChanged.
		this.hisList = hisList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return hisList.size();
	}

	@Override
	public Object getItem(int position) {
		return hisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no ids of their own, so the position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_his, null);
			holder.text = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(hisList.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView text;
	}
}
