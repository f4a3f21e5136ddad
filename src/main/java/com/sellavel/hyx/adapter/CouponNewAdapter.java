/*
 * Binds a list of claimable coupons to the shared coupon row layout, reusing rows through a
 * ViewHolder stored as the view tag. Each row gets the unused background and a hidden state badge,
 * then shows the title, condition, end date and price.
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
import com.sellavel.hyx.bean.CouponBeanNew;

import java.util.List;

/**
 * Coupons that can be claimed, in the coupon list row of MyCouponListAdapter, shown as unused.
 */
public class CouponNewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The caller's list, read on every bind; the constructor keeps the reference and makes no
	 * copy.
	 */
	private List<CouponBeanNew> coupons;

	public CouponNewAdapter(Context context, List<CouponBeanNew> coupons) {
		this.coupons = coupons;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_coupon_list, null);
			convertView.findViewById(R.id.item_coupon)
					.setBackgroundResource(R.drawable.img_youhuijuanbg_nor3x);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.view_coupon_name);
			viewHolder.condition = (TextView) convertView
					.findViewById(R.id.view_coupon_condition);
			viewHolder.limit = (TextView) convertView
					.findViewById(R.id.view_coupon_limitTime);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.view_coupon_price);
			viewHolder.state = (ImageView) convertView
					.findViewById(R.id.item_coupon_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CouponBeanNew coupon = coupons.get(position);
		// Hidden on every bind, so a reused row never shows a badge.
		viewHolder.state.setVisibility(View.GONE);
		viewHolder.name.setText(coupon.getCouTitle());
		viewHolder.condition.setText(coupon.getDes());
		// Wraps the end date in 至…截止.
		viewHolder.limit.setText("至" + coupon.getEndDate() + "截止");
		// "20.00" shows as 20, as in the user's own coupon list.
		viewHolder.price.setText((int) Double.parseDouble(coupon.getSubtractPrice()) + "");
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView condition;
		TextView limit;
		TextView price;
		ImageView state;
	}
}
