/*
 * Shows delivery options as rows, each with a name and a marker image taken from the
 * DeliveryBean's isSelected flag. getView inflates item_delivery only when no recycled row is
 * given and caches the name, marker and bottom divider in a ViewHolder kept as the row's tag. The
 * divider is hidden only under the last row. Which option is selected is decided by the beans, so
 * the caller must update them and refresh the adapter for the marker to change.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.DeliveryBean;

import java.util.List;

public class MyDeliveryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<DeliveryBean> deliveryList;
	private Context context;
	public boolean isSelect;
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	// 点击事件
	private View.OnClickListener onClickListener;
	public MyDeliveryAdapter(Context context, List<DeliveryBean> deliveryList,
			View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.deliveryList = deliveryList;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
	}
	@Override
	public int getCount() {
		return deliveryList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_delivery, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_delivery_name);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.item_delivery_select);
			viewHolder.line = convertView.findViewById(R.id.item_delivery_bottomLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(deliveryList.get(position).getName());
		// Both branches set the image so that a recycled row does not keep the previous option's
		// marker.
		if (deliveryList.get(position).isSelected()) {
			viewHolder.image.setImageResource(R.drawable.ic_xuanze_li3x);
		} else {
			viewHolder.image.setImageResource(R.drawable.ic_xuanze_nor3x);
		}
		// With three options, only position 2 hides its divider; the else branch restores it
		// because a recycled view may have been the last row before.
		if (position == deliveryList.size()-1) {
			//最后一个隐藏底部选项分割线
			viewHolder.line.setVisibility(View.GONE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView price;
		TextView money;
		TextView num;
		TextView name;
		ImageView image;
		View line;
	}
}
