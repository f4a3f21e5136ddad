/*
 * Binds DeliveryBean addresses into item_address_choose rows for managing saved addresses. The
 * selection icon and bottom divider are hidden on every row, and the update icon is shown only
 * while the isUpdate flag is true. Each row shows consignee, phone, detail and an area built from
 * province, city and country.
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

/**
 * 我的收货地址
 * 
 * 
 */
public class MyAddressManagerAdapter extends BaseAdapter {

	private Context context;
	private List<DeliveryBean> addressList;
	private LayoutInflater inflater;
	private View.OnClickListener onClickListener;
	/**
	 * Read in getView, so a change made through setUpdate takes effect on rows as they are next
	 * bound; it starts false, with update icons hidden.
	 */
	private boolean isUpdate = false;

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public MyAddressManagerAdapter(Context context,
			List<DeliveryBean> deliveryList,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.addressList = deliveryList;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;

	}

	@Override
	public int getCount() {
		return addressList.size();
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

		ViewHolder holder;
		// The first bind inflates the row and caches its views in the tag; later binds reuse that
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_address_choose, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_address_name);
			holder.select = (ImageView) convertView
					.findViewById(R.id.item_address_select);
			holder.update = (ImageView) convertView
					.findViewById(R.id.item_address_update);
			holder.item_address_area = (TextView) convertView.findViewById(R.id.item_address_area);
			holder.item_address_phone = (TextView) convertView.findViewById(R.id.item_address_phone);
			holder.line = convertView.findViewById(R.id.item_address_bottomLine);
			holder.item_address_detail = (TextView) convertView.findViewById(R.id.item_address_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Select and divider are hidden on each bind, since this layout is shared with address
		// picking.
		holder.select.setVisibility(View.GONE);
		holder.line.setVisibility(View.GONE);
		// Both branches set visibility so a recycled row follows the current flag.
		if (isUpdate) {
			holder.update.setVisibility(View.VISIBLE);
		} else {
			holder.update.setVisibility(View.GONE);
		}
		holder.name.setText(addressList.get(position).getConsignee());
		holder.item_address_phone.setText(addressList.get(position).getTelephone());
		holder.item_address_detail.setText(addressList.get(position).getAddress());
		/**
		 * 地址的拼接
		 */
		String add1 = addressList.get(position).getProvince()+addressList.get(position).getCity()+addressList.get(position).getCountry();
		// Province, city and country are joined without separators; a null part shows as "null".
		holder.item_address_area.setText(add1);

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView address;
		TextView item_address_area;
		TextView item_address_phone;
		TextView item_address_detail;
		ImageView select;
		ImageView update;
		View line;
	}

}
