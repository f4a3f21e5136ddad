/*
 * Shows an order's goods from ShoppingBean items using the same item_order_goods layout and row
 * format as MyOrderGoodsAdapter: title, unit price, quantity and a two-decimal line total whose
 * last three characters are drawn smaller and red. Unit price and count come from getGprice and
 * getNum, and the image is requested before any number is parsed. Views are looked up once per
 * inflated row and cached in a ViewHolder kept as the row's tag, then all fields are rebound on
 * each getView call.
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
import com.sellavel.hyx.bean.ShoppingBean;
import com.sellavel.hyx.utils.DensityUtils;

import java.util.List;

public class MyOrderGoodsAdapter2 extends BaseAdapter{
	private LayoutInflater inflater;
	private List<ShoppingBean> goods;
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
	public MyOrderGoodsAdapter2(Context context, List<ShoppingBean> goods,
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
		// The image request is issued first, so a row whose price or count fails to parse has
		// still started loading its picture.
		ImageLoader.getInstance().displayImage(goods.get(position).getImg(), viewHolder.image);
		String getPrice = goods.get(position).getGprice();
		// A null or non-numeric gprice, or a count that is not a whole number, throws here and
		// stops binding of the row.
		double price = Double.valueOf(getPrice);
		String getNum = goods.get(position).getNum();
		int num = Integer.valueOf(getNum);
		viewHolder.name.setText(goods.get(position).getTitle());
		viewHolder.price.setText(getPrice);
		viewHolder.num.setText("数量：" + getNum);
		// With gprice "9.90" and num "4", the total is 39.6, formatted as "39.60"; the default
		// locale may use a comma separator, but the two decimals and separator still fill the last
		// three characters.
		String allPrice = String.format("%.2f", num * price);
		ColorStateList redcolor = ColorStateList.valueOf(Color.RED);
		SpannableStringBuilder style = new SpannableStringBuilder(allPrice); 
		// Only those last three characters, such as ".60", get the smaller red style; the whole
		// part keeps the view's own size and color.
		style.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, DensityUtils.sp2px(context, 12), redcolor, null), allPrice.length() - 3, allPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		viewHolder.money.setText(style);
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
