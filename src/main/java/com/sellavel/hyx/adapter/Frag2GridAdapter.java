/*
 * Shows a grid of goods, each cell an image loaded by the shared ImageLoader with its name below.
 * setGoods swaps in the list, which starts empty, so the grid shows nothing until then.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand grid of the categories tab: the second-level sorts of the selected category, each with
 * its image and name.
 */
public class Frag2GridAdapter extends BaseAdapter {
	private List<GoodsBean> goods = new ArrayList<GoodsBean>();
	private LayoutInflater inflater;

	public Frag2GridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setGoods(List<GoodsBean> goods) {
		// Only replaces the reference; the caller must call notifyDataSetChanged for the grid to
		// redraw, and later edits to the same list appear only after that call.
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_frag2_gridview, null);
			holder.image = (ImageView) convertView.findViewById(R.id.view_frag2_grid_image);
			holder.name = (TextView) convertView.findViewById(R.id.view_frag2_grid_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Also called on reused cells, so ImageLoader replaces the old cell's image with this
		// position's image.
		ImageLoader.getInstance().displayImage(goods.get(position).getImageUrl(), holder.image);
		holder.name.setText(goods.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView name;
	}
}
