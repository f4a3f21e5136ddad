/*
 * Lists the cart goods of an order: title, unit price as given, quantity, and a line total of
 * quantity times unit price, formatted to two decimals with the last three characters drawn
 * smaller and red. The product image is loaded by URL through Universal Image Loader's shared
 * ImageLoader instance. item_order_goods is inflated only when no recycled row is given, and its
 * views are cached in a ViewHolder kept as the row's tag.
 */
package com.sellavel.hyx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hyx.R;
import com.sellavel.hyx.bean.ShoppingCartBean;
import com.sellavel.hyx.utils.DensityUtils;

import java.util.List;

public class MyOrderGoodsAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<ShoppingCartBean> goods;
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
	public MyOrderGoodsAdapter(Context context, List<ShoppingCartBean> goods,
			View.OnClickListener onClickListener) {
		super();
		this.context = context;
		this.goods = goods;
		inflater = LayoutInflater.from(context);
		this.onClickListener = onClickListener;
	}
	@Override
	public int getCount() {
		return goods.size();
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
			convertView = inflater.inflate(R.layout.item_order_goods, null);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_order_goods_name);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.item_order_goods_price);
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.item_order_goods_num);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.item_order_goods_momey);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.item_order_goods_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String getPrice = goods.get(position).getPrice();
		// Price and quantity must be numeric text: Double.valueOf throws on a null or malformed
		// price, and Integer.valueOf throws on a null or decimal count such as "2.0", which ends
		// binding of that row.
		double price = Double.valueOf(getPrice);
		String getNum = goods.get(position).getNums();
		int num = Integer.valueOf(getNum);
		viewHolder.name.setText(goods.get(position).getTitle());
		viewHolder.price.setText(getPrice);
		viewHolder.num.setText("数量：" + getNum);
		// With price "12.50" and nums "3", the total is 37.5, formatted as "37.50"; String.format
		// uses the default locale, so some locales print "37,50", but the last three characters
		// are still the separator and two digits.
		String allPrice = String.format("%.2f", num * price);
		ColorStateList redcolor = ColorStateList.valueOf(Color.RED);
		SpannableStringBuilder style = new SpannableStringBuilder(allPrice); 
		// Only the separator and the two decimals get the 12sp red style, so "37.50" draws ".50"
		// smaller.
		style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context, 12), redcolor, null), allPrice.length() - 3, allPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		viewHolder.money.setText(style);
		// The image URL is handed to the ImageLoader singleton, which has to be initialized before
		// any row is bound, or the call fails.
		ImageLoader.getInstance().displayImage(goods.get(position).getImg(), viewHolder.image);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView price;
		TextView num;
		TextView money;
		ImageView image;
	}
}
