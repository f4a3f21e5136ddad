/*
 * Lists orders: each row shows the add time, the total price with its last three characters drawn
 * smaller and red, an action label chosen by the order state code "1" to "8", and a horizontal
 * RecyclerView of the order's images bound through MyOrder1RecycleAdapter. item_order_to_confirm
 * is inflated only for new rows; the view lookups and the RecyclerView's layout manager are set up
 * once and cached in a ViewHolder kept as the row's tag. The details and pay views share the
 * caller's click listener and carry the row position as tag, so the listener learns both the row
 * and, by which view fired, the action.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.OrderBean;
import com.sellavel.hyx.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrder1ListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<OrderBean> orders;
	private Context context;
	/**
	 * Holds the image adapter made by the latest getView call; it is replaced on every bind, so it
	 * only ever refers to the most recently bound row.
	 */
	private MyOrder1RecycleAdapter mOrder1RecycleAdapter;
	
	// 点击事件
	private View.OnClickListener onClickListener;
	public MyOrder1ListAdapter(Context context, List<OrderBean> orders,
			View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.orders = orders;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
	}
	@Override
	public int getCount() {
		return orders.size();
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
			convertView = inflater.inflate(R.layout.item_order_to_confirm, null);
			viewHolder.details = (TextView) convertView
					.findViewById(R.id.item_order1_details);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.item_order1_date);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.item_order1_price);
			viewHolder.pay = (TextView) convertView
					.findViewById(R.id.item_order1_pay);
			viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.item_order1_recyclerView);
			// The layout manager is attached once when the row is created; a recycled RecyclerView
			// keeps it, and only its adapter is swapped on each bind.
			LinearLayoutManager manager = new LinearLayoutManager(context);
			manager.setOrientation(LinearLayoutManager.HORIZONTAL);
			viewHolder.recyclerView.setLayoutManager(manager);  
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The span covers the last three characters of the total, so "128.00" draws ".00" in red
		// at 12sp; a price string shorter than three characters gives a negative start and setSpan
		// throws.
		String getPrice = orders.get(position).getTotal_price();
		ColorStateList redcolor = ColorStateList.valueOf(Color.RED);
		SpannableStringBuilder style = new SpannableStringBuilder(getPrice);  
		// SPAN_EXCLUSIVE_INCLUSIVE means text later appended at the end would also take the small
		// red style.
		style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context, 12), redcolor, null), getPrice.length() - 3, getPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		viewHolder.date.setText(orders.get(position).getAddtime());
		viewHolder.price.setText(style);
		// State 1 and 4 set the layout's own background back, since a recycled row may carry another
		// state's.
		if ("1".equals(orders.get(position).getOrderstate())) {
			viewHolder.pay.setText("立即支付");
			viewHolder.pay.setBackgroundResource(R.color.main_color);
		} else if ("2".equals(orders.get(position).getOrderstate())) {
			viewHolder.pay.setText("待发货");
			viewHolder.pay.setBackgroundResource(R.drawable.shape_button);
		} else if ("3".equals(orders.get(position).getOrderstate())) {
			viewHolder.pay.setText("待收货");
			viewHolder.pay.setBackgroundResource(R.drawable.shape_button);
		} else if ("4".equals(orders.get(position).getOrderstate())) {
			viewHolder.pay.setText("标记签收");
			viewHolder.pay.setBackgroundResource(R.color.main_color);
		} else if ("5".equals(orders.get(position).getOrderstate())) {
			viewHolder.pay.setText("退款中");
			viewHolder.pay.setBackgroundResource(R.drawable.shape_button);
		} else if ("6".equals(orders.get(position).getOrderstate())) {
			viewHolder.pay.setText("订单已取消");
			viewHolder.pay.setBackgroundResource(R.drawable.shape_button);
		} else if ("7".equals(orders.get(position).getOrderstate())) {
			viewHolder.pay.setText("交易已关闭");
			viewHolder.pay.setBackgroundResource(R.drawable.shape_button);
		}else if ("8".equals(orders.get(position).getOrderstate())) {
			viewHolder.pay.setText("订单已作废");
			viewHolder.pay.setBackgroundResource(R.drawable.shape_button);
		}
		// Positions are written as tags on every bind because recycled details and pay views may
		// still hold an earlier row's position.
		viewHolder.details.setOnClickListener(onClickListener);
		viewHolder.pay.setOnClickListener(onClickListener);
		viewHolder.details.setTag(position);
		viewHolder.pay.setTag(position);
		if (orders.get(position) == null) {
			List<String> lists = new ArrayList<String>();
			lists.add("http://images.example/upload/img_20160808040030.jpg");
			mOrder1RecycleAdapter = new MyOrder1RecycleAdapter(context, lists);
			viewHolder.recyclerView.setAdapter(mOrder1RecycleAdapter);
		} else {
			mOrder1RecycleAdapter = new MyOrder1RecycleAdapter(context, orders.get(position).getImg());
			viewHolder.recyclerView.setAdapter(mOrder1RecycleAdapter);
		}
		mOrder1RecycleAdapter = new MyOrder1RecycleAdapter(context, orders.get(position).getImg());
		viewHolder.recyclerView.setAdapter(mOrder1RecycleAdapter);
		return convertView;
	}
	
	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		TextView details;
		TextView date;
		TextView price;
		TextView pay;
		TextView time;
		TextView state;
		RecyclerView recyclerView;
	}
}
