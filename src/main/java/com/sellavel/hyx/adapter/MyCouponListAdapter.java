/*
 * Shows coupons read-only, styling each row by its state string: unused rows get the normal
 * background with dark text and a red price, while expired and used rows get a gray background and
 * gray text, and only used rows show the state image. As in the other adapters, item_coupon_list
 * is inflated only for new rows and its views are cached in a ViewHolder kept as the row's tag.
 * The discount is shown by stripping the last three characters from the price string. No click
 * handling is wired, so rows only display data.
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

public class MyCouponListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CouponBean> coupons;
	private Context context;


	public MyCouponListAdapter(Context context, List<CouponBean> coupons) {
		super();
		this.context = context;
		this.coupons = coupons;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_coupon_list, null);
			viewHolder.layout = convertView.findViewById(R.id.item_coupon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.view_coupon_name);
			viewHolder.condition = (TextView) convertView
					.findViewById(R.id.view_coupon_condition);
			viewHolder.limit = (TextView) convertView
					.findViewById(R.id.view_coupon_limitTime);
			viewHolder.style = (TextView) convertView
					.findViewById(R.id.view_coupon_style);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.view_coupon_price);
			viewHolder.state = (ImageView) convertView
					.findViewById(R.id.item_coupon_state);
			viewHolder.unit = (TextView) convertView
					.findViewById(R.id.view_coupon_text1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// States are compared with a constant's equals, so a null state matches no branch; any
		// state outside the three leaves the background, colors and state-image visibility as the
		// recycled row last had them.
		String getState = coupons.get(position).getState();
		// Unused coupon: normal background, dark title and description, gray end date, purple
		// style text, red price and unit, state image hidden.
		if ("未使用".equals(getState)) {
			viewHolder.layout
					.setBackgroundResource(R.drawable.img_youhuijuanbg_nor3x);
			viewHolder.name.setTextColor(0xFF333333);
			viewHolder.condition.setTextColor(0xFF333333);
			viewHolder.limit.setTextColor(0xFF666666);
			viewHolder.style.setTextColor(0xFF841284);
			viewHolder.price.setTextColor(0xFFFF0000);
			viewHolder.unit.setTextColor(0xFFFF0000);
			viewHolder.state.setVisibility(View.GONE);
		} else if ("已过期".equals(getState)) {
			viewHolder.layout
					.setBackgroundResource(R.drawable.img_youhuijuanbg_gray3x);
			viewHolder.name.setTextColor(0xFF999999);
			viewHolder.condition.setTextColor(0xFF999999);
			viewHolder.limit.setTextColor(0xFF999999);
			viewHolder.style.setTextColor(0xFF999999);
			viewHolder.price.setTextColor(0xFF999999);
			viewHolder.unit.setTextColor(0xFF999999);
			viewHolder.state.setVisibility(View.GONE);
		} else if ("已使用".equals(getState)) {
			viewHolder.layout
					.setBackgroundResource(R.drawable.img_youhuijuanbg_gray3x);
			viewHolder.name.setTextColor(0xFF999999);
			viewHolder.condition.setTextColor(0xFF999999);
			viewHolder.limit.setTextColor(0xFF999999);
			viewHolder.style.setTextColor(0xFF999999);
			viewHolder.price.setTextColor(0xFF999999);
			viewHolder.unit.setTextColor(0xFF999999);
			viewHolder.state.setVisibility(View.VISIBLE);
		}
		// The last three characters are cut off, so "20.00" shows "20"; a price shorter than three
		// characters gives a negative end index and substring throws. A null price shows "0".
		if(coupons.get(position).getSubtractPrice() != null){
			String spStr = coupons.get(position).getSubtractPrice().substring(0,coupons.get(position).getSubtractPrice().length()-3);
			viewHolder.price.setText(spStr);
		} else {
			viewHolder.price.setText("0");
		}
		viewHolder.condition.setText(coupons.get(position).getDes());
		// The end date is placed between fixed prefix and suffix text.
		viewHolder.limit.setText("至"+coupons.get(position).getEndDate()+"截止");
		viewHolder.name.setText(coupons.get(position).getCouTitle());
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
	}

	private void changeTextColor() {
	}
}
