/*
 * Shows order-state rows in a ListView. getView inflates item_order_state only when no recycled
 * view is offered, keeps its TextViews in a ViewHolder stored as the view's tag, and then fills
 * the title, detail and date from the OrderStateBean at that position. The list is held by
 * reference, so changes made to it outside the adapter appear the next time rows are drawn.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.OrderStateBean;

import java.util.List;

public class MyOrderStateAdapter extends BaseAdapter{
	private List<OrderStateBean> orderStates;
	private LayoutInflater inflater;
	private Context context;
	private View.OnClickListener onClickListener;
	public MyOrderStateAdapter(Context context,List<OrderStateBean> orderStates,View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.orderStates = orderStates;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
	}
	
	@Override
	public int getCount() {
		return orderStates.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once. Otherwise the holder kept in the tag is reused, which skips
		// the findViewById calls.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_order_state, null);
			holder.title = (TextView)convertView.findViewById(R.id.item_order_state_title);
			holder.detail = (TextView)convertView.findViewById(R.id.item_order_state_msg);
			holder.date = (TextView)convertView.findViewById(R.id.item_order_state_date);
			holder.time = (TextView)convertView.findViewById(R.id.item_order_state_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.title.setText(orderStates.get(position).getDes());
		// Builds the detail text by placing the order id and getOrdertime inside a fixed message
		// that asks for payment within that time and says unpaid orders are cancelled.
		holder.detail.setText("订单编号为:"+orderStates.get(position).getOrderId()+
				"，请于"+orderStates.get(position).getOrdertime()+"内完成支付(未支付的订单将被自动取消)。");
		holder.date.setText(orderStates.get(position).getTime());
		return convertView;
	}
	
	private class ViewHolder{
		TextView title,detail,date,time;
	}

}
