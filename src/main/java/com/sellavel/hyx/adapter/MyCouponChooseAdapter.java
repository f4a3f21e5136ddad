/*
 * Feeds a list view with one row per CouponBean, showing the coupon title, description,
 * whole-number discount and end date, plus a select marker whose image follows the bean's isSelect
 * flag. getView inflates item_coupon_choose only when no recycled row is offered, caches the child
 * views in a ViewHolder stored as the row's tag, and rebinds every shown field on each call. The
 * select area gets the caller's click listener and its row position as tag, so the listener can
 * tell which coupon was tapped. Nothing here changes the flag, so the caller must update the beans
 * and call notifyDataSetChanged for the marker to move.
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
import com.sellavel.hyx.bean.CouponBean;

import java.util.List;

public class MyCouponChooseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CouponBean> coupons;
	private Context context;
	// 点击事件
	private View.OnClickListener onClickListener;

	/**
	 * The coupon list is kept by reference, so getCount and getView always read its current
	 * contents.
	 */
	public MyCouponChooseAdapter(Context context, List<CouponBean> coupons,
			View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.coupons = coupons;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return coupons.size();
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// A fresh row is built and its views looked up once; a recycled row reuses the holder
		// saved in its tag, skipping the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_coupon_choose, null);
			viewHolder.layout = convertView.findViewById(R.id.item_coupon_choose);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.view_coupon_choose_name);
			viewHolder.condition = (TextView) convertView
					.findViewById(R.id.view_coupon_choose_condition);
			viewHolder.limit = (TextView) convertView
					.findViewById(R.id.view_coupon_choose_limitTime);
			viewHolder.style = (TextView) convertView
					.findViewById(R.id.view_coupon_choose_style);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.view_coupon_choose_price);
			viewHolder.state = (ImageView) convertView
					.findViewById(R.id.item_coupon_choose_state);
			viewHolder.unit = (TextView) convertView
					.findViewById(R.id.view_coupon_choose_text1);
			viewHolder.select = convertView
					.findViewById(R.id.item_layout_coupon_choose_select);
			viewHolder.selectImg = (ImageView) convertView
					.findViewById(R.id.view_coupon_choose_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the image, because a recycled row may still show the marker of the
		// coupon it last displayed.
		if (coupons.get(position).isSelect()) {
			viewHolder.selectImg.setImageResource(R.drawable.ic_xuanze_li3x);
		} else {
			viewHolder.selectImg.setImageResource(R.drawable.ic_xuanze_nor3x);
		}
		viewHolder.select.setOnClickListener(onClickListener);
		// The tag is rewritten on every bind because a recycled select view may still carry the
		// position of an earlier row.
		viewHolder.select.setTag(position);
		viewHolder.name.setText(coupons.get(position).getCouTitle()+"");
		viewHolder.condition.setText(coupons.get(position).getDes());
		// The price string is parsed and the cast drops the fraction toward zero, so "25.50" shows
		// 25 and "9.99" shows 9; text that is not a number throws NumberFormatException.
		viewHolder.price.setText((int)Double.parseDouble(coupons.get(position).getSubtractPrice())+"");
		// The end date is placed between fixed prefix and suffix text.
		viewHolder.limit.setText("到"+coupons.get(position).getEndDate()+"截止");
		return convertView;
	}

	private class ViewHolder {
		View layout;
		TextView name;
		TextView condition;
		TextView limit;
		TextView style;
		TextView price;
		TextView unit;
		ImageView state;
		View select;
		ImageView selectImg;
	}

	private void changeTextColor() {
	}
}
