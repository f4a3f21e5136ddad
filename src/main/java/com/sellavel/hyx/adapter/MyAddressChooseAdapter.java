/*
 * Binds DeliveryBean addresses into item_address_choose rows for picking a delivery address. Each
 * row shows consignee, phone, detail and an area line built from province, city and country. The
 * selection icon follows each bean's own selected flag, and the bottom divider is hidden on the
 * last row only.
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
 * 地址选择的适配器
 */
public class MyAddressChooseAdapter extends BaseAdapter {

	private Context context;
	private List<DeliveryBean> addressList;
	private LayoutInflater inflater;
	private View.OnClickListener onClickListener;
	public boolean isSelect;
	public MyAddressChooseAdapter(Context context,
			List<DeliveryBean> deliveryList,
			View.OnClickListener onClickListener) {
		this.context = context;
		this.addressList = deliveryList;
		// The inflater is created once and reused for every new row.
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
		// Views are looked up once per inflated row and cached in the tag; a recycled row reuses
		// them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_address_choose, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_address_name);
			holder.phone = (TextView) convertView
					.findViewById(R.id.item_address_phone);
			holder.detail = (TextView) convertView
					.findViewById(R.id.item_address_detail);
			holder.area = (TextView) convertView
					.findViewById(R.id.item_address_area);
			holder.select = (ImageView) convertView
					.findViewById(R.id.item_address_select);
			holder.update = (ImageView) convertView
					.findViewById(R.id.item_address_select);
			holder.line = convertView.findViewById(R.id.item_address_bottomLine);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set an icon, so a recycled row never keeps the previous address's
		// selection mark.
		if(addressList.get(position).isSelected()){
			holder.select.setImageResource(R.drawable.ic_xuanze_li3x);
		}else{
			holder.select.setImageResource(R.drawable.ic_xuanze_nor3x);
		}
		// Hides the divider under the last row only; for three addresses, position 2 hides it and
		// positions 0 and 1 show it.
		if(position == addressList.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
			
		}
		holder.name.setText(addressList.get(position).getConsignee());
		

		holder.phone.setText(addressList.get(position).getTelephone());
		holder.detail.setText(addressList.get(position).getAddress());
		// The three parts are joined with no separator, and a null part becomes the text "null"
		// through string concatenation.
		String add1 = addressList.get(position).getProvince()+addressList.get(position).getCity()+addressList.get(position).getCountry();
		holder.area.setText(add1);

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView phone;
		TextView detail;
		TextView area;
		ImageView select;
		ImageView update;
		View line;
	}

}
